/*
 * Builds the light sans-serif Typeface on the first call and returns that same instance to every
 * later caller.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {
    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return typeface;
    }
}
