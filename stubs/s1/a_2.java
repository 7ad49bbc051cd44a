/* Stand-in for the Play Billing acknowledge parameters: the purchase token. */
package s1;

public class a_2 {
    public String a;
}
