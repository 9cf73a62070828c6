/*
 * Builds one SettingItem per title in the background and uses the index as its type, so TITLES
 * must follow the order of SettingItem's type constants. Only the first Context passed to execute
 * is read, and executing with none throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import appalert.applekeyboard.ioskeyboard.R;

/** Reads the keyboard's settings for the given Context; its result is the List of SettingItem. */
public abstract class SettingsTask extends AsyncTask<Context, Void, Object> {
    private static final int[] TITLES = {R.string.setting_sound, R.string.setting_vibration};

    @Override
    protected Object doInBackground(Context... contexts) {
        List<SettingItem> items = new ArrayList<SettingItem>();
        for (int type = 0; type < TITLES.length; type++) {
            items.add(new SettingItem(type, contexts[0].getString(TITLES[type]), SettingItem.stateOf(contexts[0], type)));
        }
        return items;
    }

    protected abstract void publishItems(List<SettingItem> settings);
}
