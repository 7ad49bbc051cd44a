/* Stand-in for the Play Billing acknowledge listener; the app ignores the answer, so it declares none. */
package s1;

public interface b_2 {
}
