/* Stand-in for the Mobile Ads AdRequest (carries nothing; no network is used). */
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) { }

    /** The request builder. */
    public static class Builder { }
}
