/* Stand-in for the Mobile Ads FullScreenContentCallback. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() { }

    public void onAdFailedToShowFullScreenContent(AdError adError) { }

    public void onAdDismissedFullScreenContent() { }
}
