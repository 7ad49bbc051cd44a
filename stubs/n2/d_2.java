/* Stand-in for the mobile-ads request (carries nothing; no network is used). */
package n2;

public class d_2 {
    public d_2(a_2 builder) { }

    /** The request builder. */
    public static class a_2 { }
}
