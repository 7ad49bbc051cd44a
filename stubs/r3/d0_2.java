/* Stand-in for the mobile-ads client holder; d.c reads flags. */
package r3;

public class d0_2 {
    public static final d0_2 d = new d0_2();

    public final Flags c = new Flags();

    /** Reads a flag; no overrides exist, so each flag gives its default. */
    public static class Flags {
        public <T> T a(s2_2<T> flag) {
            return flag.value;
        }
    }
}
