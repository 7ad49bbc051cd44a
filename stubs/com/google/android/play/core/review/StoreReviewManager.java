/* Stand-in for the Play In-App Review manager: the flow opens the app's store page. */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.tasks.Task;

public class StoreReviewManager implements ReviewManager {
    private final ReviewService service;

    public StoreReviewManager(ReviewService service) {
        this.service = service;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(true, new ReviewInfo(service.context.getPackageName()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        // Opens the store page, unlike Play, which shows an in-app review card over the activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName));
        try {
            activity.startActivity(intent);
            return new Task<>(true, null);
        } catch (ActivityNotFoundException ex) {
            return new Task<>(false, null);
        }
    }
}
