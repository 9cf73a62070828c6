/*
 * Thin wrapper over ContextCompat that returns PERMISSION_GRANTED or PERMISSION_DENIED for the
 * given permission.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
