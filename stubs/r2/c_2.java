/* Stand-in for the mobile-ads initialization-complete listener. */
package r2;

public interface c_2 {
    void a(b_2 status);
}
