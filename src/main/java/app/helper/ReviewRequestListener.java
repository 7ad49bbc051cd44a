/*
 * Receives the result of a review-info request. Only when the task succeeds with non-null info
 * does it launch the review flow on the Activity found from context, with a ReviewCompleteListener
 * attached. reviewManager is cast to StoreReviewManager, so any other ReviewManager type throws
 * ClassCastException there. A null activity throws NullPointerException before launch, and a
 * context that leads to no Activity skips the launch.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.StoreReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.Objects;

public class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final ReviewManager reviewManager;
    public final Context context;

    public ReviewRequestListener(MainActivity ac, Context ct, ReviewManager rm) {
        activity = ac;
        context = ct;
        reviewManager = rm;
    }

    @Override public void onComplete(Task task) {
        if (task.isSuccessful()) {
            // We got the ReviewInfo object
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            if (reviewInfo != null) {
                MainActivity activity = this.activity;
                Activity hostActivity = AppUtils.findActivity(context);
                ReviewManager reviewManager = this.reviewManager;
                Objects.requireNonNull(activity);
                if (hostActivity != null && reviewManager != null)
                    ((StoreReviewManager) reviewManager).launchReviewFlow(hostActivity, reviewInfo).addOnCompleteListener(new ReviewCompleteListener(activity));
            }
        }
    }
}
