package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's callback of a full-screen ad (interstitial, app open).
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
