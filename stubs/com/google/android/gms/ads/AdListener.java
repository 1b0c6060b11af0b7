package com.google.android.gms.ads;

/** Stand-in for the ads SDK's listener (no ads are fetched here): override what you need. */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
