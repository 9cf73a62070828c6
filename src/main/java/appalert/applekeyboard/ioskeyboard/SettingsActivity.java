/*
 * Shows the keyboard's settings as a list above a banner ad. SettingsLoader, a SettingsTask,
 * produces the items and hands them to publishItems. That method refills the list the adapter was
 * built with and notifies the adapter. onSettingsUpdated clears and reloads the whole list
 * whenever a setting item reports a change.
 */
package appalert.applekeyboard.ioskeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.AdSize;
import unnamed.BannerAd;
import unnamed.BaseActivity;
import unnamed.SettingItem;
import unnamed.SettingsAdapter;
import unnamed.SettingsTask;
import unnamed.SettingsUpdateListener;

public class SettingsActivity extends BaseActivity implements SettingsUpdateListener {
    private BannerAd bannerAd;
    private ListView settingsList;
    private SettingsAdapter settingsAdapter;
    /**
     * Shared with SettingsAdapter by reference. It must be changed in place with clear and add,
     * not reassigned, or the adapter keeps showing the old list.
     */
    private List<SettingItem> items = new ArrayList<>();
    private final String tag = "SettingsActivity";

    private AdManager adManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bannerAd = new BannerAd(this,
                getString(R.string.banner_placement),
                AdSize.BANNER);

        ((LinearLayout) findViewById(R.id.adView)).addView(bannerAd);
        bannerAd.loadAd();
        initList();
    }

    private void initList() {
        this.settingsList = (ListView) findViewById(R.id.lv_settings);
        this.settingsAdapter = new SettingsAdapter(this, this.items);
        this.settingsList.setAdapter(this.settingsAdapter);
        loadSettings();
    }

    private void loadSettings() {
        // Each load uses a new loader instance, and its results arrive in
        // SettingsLoader.onPostExecute.
        new SettingsLoader().execute(this);
    }

    @Override
    public void onSettingsUpdated(int itemType) {
        // Stale entries are dropped at once. publishItems clears again before adding, so two
        // overlapping loads do not double the items.
        this.items.clear();
        loadSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    class SettingsLoader extends SettingsTask {
        @Override
        protected void onPostExecute(Object settings) {
            // The task result is untyped and is cast here, so SettingsTask must deliver a
            // List<SettingItem>.
            publishItems((List<SettingItem>) settings);
        }

        @Override
        protected void publishItems(List<SettingItem> settings) {
            SettingsActivity.this.items.clear();
            for (SettingItem item : settings) {
                SettingsActivity.this.items.add(item);
            }
            // Without this the ListView would not redraw after its backing list changed.
            SettingsActivity.this.settingsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always routes to ExitActivity rather than the previous screen.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
