package app.helper;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Carries the layout meant to hold the banner; the constructor fills the inherited context and
 * adUnitId that initializeAds and the listeners read.
 */
public class BannerAdHost extends AdsBase {
    public final LinearLayout container;
    public n2.g_2 bannerView;
    public final n2.b_2 eventListener = new n2.b_2() {
        @Override
        public void d(n2.j_2 adError) {
            adError.toString();
            String adUnitId = BannerAdHost.this.adUnitId;
        }

        @Override
        public void c() {}

        @Override
        public void f() {}

        @Override
        public void g() {}
    };

    public BannerAdHost(Context ct, LinearLayout con, String id) {
        context = ct;
        container = con;
        adUnitId = id;
    }
}
