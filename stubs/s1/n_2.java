/* Stand-in for the Play Billing canned results. */
package s1;

public final class n_2 {
    public static final e_2 a = new e_2(0, "");
    public static final e_2 b = new e_2(-2, "Client does not support this request.");
    public static final e_2 c = new e_2(-3, "Timed out.");
    public static final e_2 f = new e_2(5, "Item type must be set.");
    public static final e_2 i = new e_2(5, "Invalid purchase token.");
    public static final e_2 l = new e_2(-1, "Service disconnected.");
}
