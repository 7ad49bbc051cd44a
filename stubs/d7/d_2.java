/* Stand-in for a mobile-ads helper object that keeps its source and the context it is given. */
package d7;

import android.content.Context;

public class d_2 {
    public static d_2 m;

    public final Object source;
    public Context context;

    public d_2(Object source) {
        this.source = source;
    }

    public void m(Context ctx, String name) {
        context = ctx;
    }
}
