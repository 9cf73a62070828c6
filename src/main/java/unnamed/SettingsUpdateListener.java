/*
 * Implemented by the Context that SettingsAdapter runs in, which is told the type of each setting
 * flipped.
 */
package unnamed;

public interface SettingsUpdateListener {
    void onSettingsUpdated(int itemType);
}
