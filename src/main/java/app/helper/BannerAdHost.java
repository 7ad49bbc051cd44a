/*
 * AdsBase subclass that keeps the layout meant to hold a banner, a slot for its AdView and an
 * AdListener. The listener's callbacks store nothing and change no state, even when a load fails.
 */
package app.helper;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdHost extends AdsBase {
    public final LinearLayout container;
    /**
     * Starts null; nothing in this class assigns it.
     */
    public AdView bannerView;
    public final AdListener eventListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            adError.toString();
            String adUnitId = BannerAdHost.this.adUnitId;
        }

        @Override
        public void onAdClosed() {}

        @Override
        public void onAdLoaded() {}

        @Override
        public void onAdOpened() {}
    };

    public BannerAdHost(Context ct, LinearLayout con, String id) {
        context = ct;
        container = con;
        adUnitId = id;
    }
}
