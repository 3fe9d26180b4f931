package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener of a native ad load.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
