package app.helper;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdHost extends AdsBase {
    /**
     * Null until a load succeeds. A load failure and the ad's dismissal both clear it, so
     * non-null means the last load succeeded and the ad has not been dismissed since.
     */
    public InterstitialAd interstitialAd;
    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(Object ad) {
            interstitialAd = (InterstitialAd) ad;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            adError.toString();
            interstitialAd = null;
        }
    };
    public final FullScreenContentCallback adEventListener = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {}

        @Override
        public void onAdDismissedFullScreenContent() {
            interstitialAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {}
    };

    public InterstitialAdHost(Context ct, String id) {
        context = ct;
        adUnitId = id;
    }
}
