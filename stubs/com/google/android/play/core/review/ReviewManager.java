/* Stand-in for Play In-App Review ReviewManager; s5.e_2 is the working manager. */
package com.google.android.play.core.review;

public interface ReviewManager {
}
