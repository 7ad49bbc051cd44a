/* Stand-in for the Play In-App Review manager: the flow opens the app's store page. */
package s5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewInfo;

import v5.l_2;

public class e_2 implements a_2 {
    private final h_2 service;

    public e_2(h_2 service) {
        this.service = service;
    }

    public l_2<ReviewInfo> b() {
        return new l_2<>(true, new ReviewInfo(service.context.getPackageName()));
    }

    public l_2<Void> a(Activity activity, ReviewInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName));
        try {
            activity.startActivity(intent);
            return new l_2<>(true, null);
        } catch (ActivityNotFoundException ex) {
            return new l_2<>(false, null);
        }
    }
}
