// Ad service stand-in, not rebuilt here.
package unnamed;

public class AdSdk {

    public static void addTestDevice(String deviceId) {
    }
}
