package app.helper;

import android.content.Context;

public class InterstitialAdHost extends AdsBase {
    /**
     * Null until a load succeeds. A load failure and adEventListener.c() both clear it, so
     * non-null means the last load succeeded and c() has not run since.
     */
    public t2.a_2 interstitialAd;
    public final t2.b_2 loadCallback = new t2.b_2() {
        @Override
        public void b(Object ad) {
            interstitialAd = (t2.a_2) ad;
        }

        @Override
        public void a(n2.j_2 adError) {
            adError.toString();
            interstitialAd = null;
        }
    };
    public final n2.i_2 adEventListener = new n2.i_2() {
        @Override
        public void a() {}

        @Override
        public void c() {
            interstitialAd = null;
        }

        @Override
        public void b(n2.a_2 adError) {}
    };

    public InterstitialAdHost(Context ct, String id) {
        context = ct;
        adUnitId = id;
    }
}
