/* Stand-in for the empty-list accessor of Play Billing (the same empty list as n_2.m). */
package y3;

public final class m_2 {
    public static final o_2<Object> k = n_2.m;
}
