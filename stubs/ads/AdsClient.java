/* Stand-in for the mobile-ads client holder whose flags are read through instance.flags. */
package ads;

public class AdsClient {
    public static final AdsClient instance = new AdsClient();

    public final Flags flags = new Flags();

    /** Reads a flag; no overrides exist, so each flag gives its default. */
    public static class Flags {
        public <T> T get(AdsFlag<T> flag) {
            return flag.value;
        }
    }
}
