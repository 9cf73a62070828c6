// Ad service stand-in, not rebuilt here.
package unnamed;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onAdDisplayed(Ad ad);

    void onAdDismissed(Ad ad);

    void onError(Ad ad, AdError adError);
}
