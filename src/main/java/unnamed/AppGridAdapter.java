/*
 * Fills one grid cell per AppInfo with its name and an icon downloaded from its icon URL in an
 * AsyncTask. Finished downloads go into the icons map, which is read and written only on the main
 * thread, so scrolling back to an app reuses its Bitmap. Each ImageView is tagged with the app it
 * currently shows, which lets a late download tell whether its cell was recycled for another app.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import appalert.applekeyboard.ioskeyboard.R;

/** The start screen's grid of catalog apps: each app's icon, loaded once off the main thread, and its name. */
public class AppGridAdapter extends ArrayAdapter<AppInfo> {
    private final Map<AppInfo, Bitmap> icons = new HashMap<AppInfo, Bitmap>();

    public AppGridAdapter(Context context, ArrayList<AppInfo> apps, int mode) {
        // Resource 0 is never inflated, because getView inflates item_app for each cell itself.
        super(context, 0, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
        final AppInfo app = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(app.getAppName());
        final ImageView icon = view.findViewById(R.id.icon);
        icon.setTag(app);
        // Clears the previous app's icon from a recycled cell until this app's icon arrives.
        icon.setImageDrawable(null);
        // A failed download caches null, so this check tries it again on the next getView.
        if (icons.get(app) != null) {
            icon.setImageBitmap(icons.get(app));
            return view;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(app.getIconUrl()).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                icons.put(app, bitmap);
                // Only if the cell still shows the same app is the bitmap set; otherwise it waits
                // in the map for that app's next getView.
                if (icon.getTag() == app) {
                    icon.setImageBitmap(bitmap);
                }
            }
        }.execute();
        return view;
    }
}
