/*
 * Walks the user through making this app's input method usable. It checks whether the keyboard
 * service is enabled and whether it is the system default, then shows three, two or one setup
 * cards to match. onResume, onWindowFocusChanged and onActivityResult re-run these checks so the
 * cards follow changes made in system settings. Each visible card's click goes through
 * SetupClickListener, which shows a preloaded interstitial if one is ready. After the ad is
 * dismissed, or at once if no ad is ready, it opens the input method settings, the keyboard picker
 * or SettingsActivity, depending on the current state.
 */
package appalert.applekeyboard.ioskeyboard;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.AdListener;
import unnamed.AdError;
import unnamed.Ad;
import unnamed.AdSdk;
import unnamed.AdSize;
import unnamed.BannerAd;
import unnamed.BaseActivity;
import unnamed.FontUtil;
import unnamed.InterstitialAd;

public class MainActivity extends BaseActivity {

    /**
     * Created and attached in onCreate and released in onDestroy.
     */
    private BannerAd bannerAd;
    /**
     * Replaced by a fresh instance on every loadInterstitialAd call, so SetupClickListener always
     * reads the latest ad. It is reloaded after each dismissal so a later click can show one
     * again.
     */
    private InterstitialAd interstitialAd;

    private TextView title;
    private TextView settingText1;
    private TextView buttonText1;

    private TextView settingText2;
    private TextView buttonText2;

    private TextView settingText3;
    private TextView buttonText3;

    /**
     * Setup step cards, hidden with GONE once their step is done. They are bound in initViews, so
     * the show methods must not run before it.
     */
    CardView firstOverlay;
    CardView secondOverlay;
    CardView thirdOverlay;



    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdSdk.addTestDevice("808f883f1d020ab94f7f201255faa2f3");
        bannerAd = new BannerAd(this,
                getString(R.string.banner_placement),
                AdSize.BANNER);

        ((LinearLayout) findViewById(R.id.adView)).addView(bannerAd);
        bannerAd.loadAd();
        loadInterstitialAd();
        // Already fully set up, so the user goes straight to SettingsActivity. initViews still
        // runs after finish(), because finish only schedules the close, so the views are bound
        // even on this path.
        if (isKeyboardEnabled() && isDefaultKeyboard()) {
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }

        initViews();
    }

    private void initViews() {
        getSupportActionBar().hide();
        title = findViewById(R.id.tvTitle);
        title.setTypeface(FontUtil.getTypeface(this));

        settingText1 = findViewById(R.id.tvSettingText);
        settingText1.setTypeface(FontUtil.getTypeface(this));
        buttonText1 = findViewById(R.id.tvButtonText1);
        buttonText1.setTypeface(FontUtil.getTypeface(this));


        settingText2 = findViewById(R.id.tvSettingText2);
        settingText2.setTypeface(FontUtil.getTypeface(this));
        buttonText2= findViewById(R.id.tvButtonText2);
        buttonText2.setTypeface(FontUtil.getTypeface(this));

        settingText3 = findViewById(R.id.tvSettingText3);
        settingText3.setTypeface(FontUtil.getTypeface(this));
        buttonText3 = findViewById(R.id.tvButtonText3);
        buttonText3.setTypeface(FontUtil.getTypeface(this));

        firstOverlay =findViewById(R.id.overlay1);
        secondOverlay=findViewById(R.id.overlay2);
        thirdOverlay=findViewById(R.id.overlay3);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back when a dialog such as the input method picker closes without pausing
        // the activity, so the cards are refreshed here too. Only the default check is made, so
        // this path can only collapse the cards to the last one.
        if(isDefaultKeyboard())
        {
            showLastOverlayOnly();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The combined check comes first, so an enabled keyboard that is also the default shows
        // only card three. For example, enabled=true and default=false gives cards two and three,
        // and enabled=false gives all three.
        if(isDefaultKeyboard() && isKeyboardEnabled())
        {
            showLastOverlayOnly();

        }else if (isKeyboardEnabled()) {
            showFromSecondOverlay();
        } else {
            showAllOverlays();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same three-way choice as onActivityResult. It runs on every return from system settings,
        // so the cards reflect what the user changed there.
        if(isDefaultKeyboard() && isKeyboardEnabled())
        {
            showLastOverlayOnly();

        }else if (isKeyboardEnabled()) {
            showFromSecondOverlay();
        } else {
            showAllOverlays();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Nothing is done yet, so all three cards show. Only the first card and its button row get a
     * click handler here, and handlers set by the other show methods are never removed.
     */
    private void showAllOverlays() {

        firstOverlay.setVisibility(View.VISIBLE);
        secondOverlay.setVisibility(View.VISIBLE);
        thirdOverlay.setVisibility(View.VISIBLE);

        ((LinearLayout) findViewById(R.id.setting_bottom_buttonLaoyut1)).setOnClickListener(new SetupClickListener());
        firstOverlay.setOnClickListener(new SetupClickListener());

    }

    private void showFromSecondOverlay() {

        firstOverlay.setVisibility(View.GONE);
        secondOverlay.setVisibility(View.VISIBLE);
        thirdOverlay.setVisibility(View.VISIBLE);

        ((LinearLayout) findViewById(R.id.setting_bottom_buttonLaoyut2)).setOnClickListener(new SetupClickListener());
        secondOverlay.setOnClickListener(new SetupClickListener());

    }


    /**
     * setOnClickListener replaces any earlier listener on the same view, so repeated refreshes do
     * not stack handlers.
     */
    private void showLastOverlayOnly() {
        firstOverlay.setVisibility(View.GONE);
        secondOverlay.setVisibility(View.GONE);
        thirdOverlay.setVisibility(View.VISIBLE);

        ((LinearLayout) findViewById(R.id.setting_bottom_buttonLaoyut3)).setOnClickListener(new SetupClickListener());
        thirdOverlay.setOnClickListener(new SetupClickListener());

    }


    /**
     * The next step is chosen at click time, not when the card was shown. Not enabled opens the
     * settings list, enabled but not default opens the picker, and both open SettingsActivity and
     * close this screen.
     */
    class SetupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With no loaded ad, the same routing below runs immediately without showing anything.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onAdDisplayed(Ad ad) {
                    }

                    @Override
                    public void onAdDismissed(Ad ad) {
                        // Reloading first replaces the field, so the next click uses a new ad
                        // instead of this already-shown one.
                        loadInterstitialAd();
                        if (!isKeyboardEnabled()) {
                            openInputMethodSettings();
                        } else {
                            if (isDefaultKeyboard()) {
                                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                                finish();
                            } else {
                                showInputMethodPicker();
                            }
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }
                });
                interstitialAd.show();
            } else {
                if (!isKeyboardEnabled()) {
                    openInputMethodSettings();
                } else {
                    if (isDefaultKeyboard()) {
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                        finish();
                    } else {
                        showInputMethodPicker();
                    }
                }
            }
        }
    }

    protected void openInputMethodSettings() {
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    protected void showInputMethodPicker() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // If the service lookup yields null, the picker is simply not shown.
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }

    private boolean isDefaultKeyboard() {
        // The secure setting holds a flattened component name. unflattenFromString gives null for
        // a missing or malformed value, and equals(null) is false, so having no default counts as
        // not default.
        return new ComponentName(this, AppleKeyboardIME.class)
                .equals(ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)));
    }

    private boolean isKeyboardEnabled() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethodList = inputMethodManager.getEnabledInputMethodList();
        int size = enabledInputMethodList.size();
        for (int i = 0; i < size; i++) {
            // Matches on the service name's package prefix, so any input method service from this
            // package counts as enabled, not just AppleKeyboardIME.
            if (enabledInputMethodList.get(i).getServiceName().startsWith(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never returns to an earlier screen. It always opens ExitActivity and closes this
        // one.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
