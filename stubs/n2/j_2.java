/* Stand-in for the mobile-ads load error. */
package n2;

public class j_2 extends a_2 {
    public j_2(int code, String message) {
        super(code, message);
    }
}
