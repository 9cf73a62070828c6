// Ad service stand-in, not rebuilt here.
package unnamed;

public class AdManager {

    public void pause() {
    }
}
