/*
 * A setting's type indexes KEYS, so stateOf reads the saved flag and returns false when it was
 * never saved, while flip stores the opposite of this item's own snapshot.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** A keyboard setting: its type, title and on/off state, saved in the default SharedPreferences. */
public class SettingItem {
    public static final int SOUND = 0;
    public static final int VIBRATION = 1;
    /**
     * The order must match SOUND and VIBRATION; any other type throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] KEYS = {"key_sound", "key_vibration"};

    private final int type;
    private final String title;
    private final boolean on;

    public SettingItem(int type, String title, boolean on) {
        this.type = type;
        this.title = title;
        this.on = on;
    }

    public static boolean stateOf(Context context, int type) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEYS[type], false);
    }

    public void flip(Context context) {
        // apply updates the in-memory preferences at once, so stateOf sees the change before it
        // reaches disk; the final on field keeps the old value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEYS[type], !on).apply();
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOn() {
        return on;
    }
}
