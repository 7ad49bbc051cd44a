/* Stand-in for Play In-App Review ReviewManager; StoreReviewManager is the working manager. */
package com.google.android.play.core.review;

public interface ReviewManager {
}
