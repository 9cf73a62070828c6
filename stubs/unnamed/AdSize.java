// Ad service stand-in, not rebuilt here.
package unnamed;

public enum AdSize {
    BANNER
}
