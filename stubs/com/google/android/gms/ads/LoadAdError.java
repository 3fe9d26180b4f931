package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's load error. No ad service exists here, so every load of the
 * stand-ins ends with {@link #reportNoFill}, on the main thread after the caller returns.
 */
public class LoadAdError extends AdError {

    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public interface Receiver {
        void onAdFailedToLoad(LoadAdError error);
    }

    public static void reportNoFill(Receiver receiver) {
        new Handler(Looper.getMainLooper()).post(
                () -> receiver.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill")));
    }
}
