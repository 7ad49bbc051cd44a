/* Stand-in for Play In-App Review info: the package whose store page the flow opens. */
package com.google.android.play.core.review;

public class ReviewInfo {
    public final String packageName;

    public ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
