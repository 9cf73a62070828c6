/*
 * Shows each SettingItem as a CheckBox row, titled and ticked from its snapshot. A click saves the
 * flipped value and reports the item's type to the adapter's Context, which must implement
 * SettingsUpdateListener or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.List;

/** A row a setting; tapping one flips and saves it and tells the Context. */
public class SettingsAdapter extends ArrayAdapter<SettingItem> {

    public SettingsAdapter(Context context, List<SettingItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = convertView != null ? (CheckBox) convertView : new CheckBox(getContext());
        final SettingItem item = getItem(position);
        row.setText(item.getTitle());
        row.setChecked(item.isOn());
        // The listener is set anew on every getView, so a recycled row reports the item it now
        // shows; the CheckBox has already toggled its own tick before onClick runs.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.flip(getContext());
                ((SettingsUpdateListener) getContext()).onSettingsUpdated(item.getType());
            }
        });
        return row;
    }
}
