/* Stand-in for the Mobile Ads InitializationStatus (done or not). */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    public final boolean ready;

    public InitializationStatus(boolean ready) {
        this.ready = ready;
    }
}
