/* Stand-in for the Play In-App Review service: the context whose app is reviewed. */
package s5;

import android.content.Context;

public class h_2 {
    public final Context context;

    public h_2(Context context) {
        this.context = context;
    }
}
