/*
 * Plain holder for a catalog app's name, package and icon URL, all null until set. It keeps
 * Object's equals and hashCode, so maps keyed by it, such as AppGridAdapter's icon cache, match by
 * instance.
 */
package unnamed;

import java.util.ArrayList;

public class AppInfo {
    private String appName;
    private String packageName;
    private String iconUrl;

    /** The apps the start screen begins with: none are stored, so the list starts empty. */
    public static ArrayList<AppInfo> loadAll() {
        return new ArrayList<AppInfo>();
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
