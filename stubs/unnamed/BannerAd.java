// Ad service stand-in, not rebuilt here: the banner is a plain grey placeholder.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class BannerAd extends TextView {

    public BannerAd(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setPadding(40, 40, 40, 40);
    }

    public void loadAd() {
        setText("Ad");
    }

    public void destroy() {
        setText(null);
    }
}
