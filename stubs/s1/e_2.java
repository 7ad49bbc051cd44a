/* Stand-in for a Play Billing result: response code and debug message. */
package s1;

public class e_2 {
    public final int a;
    public final String b;

    public e_2(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }
}
