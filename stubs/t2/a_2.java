/* Stand-in for the interstitial ad: loads at once, shows a full-screen placeholder dialog once. */
package t2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class a_2 {
    public final String adUnitId;
    private n2.i_2 callback;
    private boolean shown;

    public a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the unit and hands it to loadCallback on the main looper. */
    public static void a(Context context, String unitId, n2.d_2 request, b_2 loadCallback) {
        if (context == null || unitId == null)
            throw new IllegalArgumentException("Context and ad unit ID cannot be null.");
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2(unitId)));
    }

    /** Sets the full-screen content callback. */
    public void b(n2.i_2 contentCallback) {
        callback = contentCallback;
    }

    /** Shows the ad as a full-screen dialog; its dismissal reports c() to the callback. */
    public void d(Activity activity) {
        if (shown) {
            if (callback != null)
                callback.b(new n2.a_2(1, "The ad has already been shown."));
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (callback != null)
                callback.c();
        });
        dialog.show();
        if (callback != null)
            callback.a();
    }
}
