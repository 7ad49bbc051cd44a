/* Stand-in for the mobile-ads initialization status (done or not). */
package r2;

public class b_2 {
    public final boolean ready;

    public b_2(boolean ready) {
        this.ready = ready;
    }
}
