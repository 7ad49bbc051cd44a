/* Stand-in for the Mobile Ads AdListener (the banner's events). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() { }

    public void onAdFailedToLoad(LoadAdError adError) { }

    public void onAdLoaded() { }

    public void onAdOpened() { }
}
