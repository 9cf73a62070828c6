// Ad service stand-in, not rebuilt here: shown, it is displayed and at once dismissed.
package unnamed;

import android.content.Context;

public class InterstitialAd implements Ad {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdDisplayed(this);
            listener.onAdDismissed(this);
        }
    }
}
