/* Stand-in for the empty immutable list of Play Billing. */
package y3;

public final class n_2 {
    public static final o_2<Object> m = new o_2<>();
}
