package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the ad service's native ad. The stand-in loader never makes one.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
