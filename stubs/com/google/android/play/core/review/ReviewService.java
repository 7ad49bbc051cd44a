/* Stand-in for the Play In-App Review service: the context whose app is reviewed. */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewService {
    public final Context context;

    public ReviewService(Context context) {
        this.context = context;
    }
}
