/* Stand-in for the Play Billing connection listener. */
package s1;

public interface c_2 {
    void a(e_2 result);
}
