/* Stand-in for the mobile-ads banner view: a placeholder text "Ad" that loads at once. */
package n2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class g_2 extends TextView {
    private e_2 adSize;
    private String adUnitId;
    private b_2 listener;

    public g_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(e_2 size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(b_2 l) {
        listener = l;
    }

    /** Loads the ad: shows the placeholder and tells the listener on the main looper. */
    public void a(d_2 request) {
        if (adSize == null || adUnitId == null)
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Ad");
            setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            if (listener != null)
                listener.f();
        });
    }
}
