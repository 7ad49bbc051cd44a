package app.helper;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;

/**
 * Runs when the review-info request completes and launches the review flow on the activity behind
 * the stored context.
 */
public class ReviewRequestListener implements v5.a_2<ReviewInfo> {
    public final MainActivity activity;
    public final s5.a_2 reviewManager;
    public final Context context;

    public ReviewRequestListener(MainActivity ac, Context ct, s5.a_2 rm) {
        activity = ac;
        context = ct;
        reviewManager = rm;
    }

    @Override public void e(v5.l_2 task) {
        // Only a successful task with a non-null ReviewInfo goes further; failures end here
        // without any message.
        if (task.c()) {
            // We got the ReviewInfo object
            ReviewInfo reviewInfo = (ReviewInfo) task.b();
            if (reviewInfo != null) {
                MainActivity activity = this.activity;
                // The flow needs a real Activity, so the context is unwrapped through
                // ContextWrapper layers. Nothing is launched if none is found or reviewManager is
                // null.
                Activity hostActivity = AppUtils.findActivity(context);
                s5.a_2 reviewManager = this.reviewManager;
                // A null activity throws here, before any flow starts.
                Objects.requireNonNull(activity);
                if (hostActivity != null && reviewManager != null)
                    ((s5.e_2) reviewManager).a(hostActivity, reviewInfo).a(new ReviewCompleteListener(activity));
            }
        }
    }
}
