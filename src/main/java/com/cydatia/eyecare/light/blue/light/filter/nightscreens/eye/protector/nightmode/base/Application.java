/*
 * Holds app-wide helpers for the overlay service, and sets up ads and the overlay when the process
 * starts. Receivers and seek bars save their settings first and then call startOverlayService, so
 * the service is restarted and reads the new values.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.ad.AppOpenManager;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.OverlayService;

public class Application extends MultiDexApplication {

    public static boolean hasOverlayPermission(Context context) {
        // Below API 23 drawing overlays needs no runtime grant and Settings.canDrawOverlays does
        // not exist, so those versions skip the check and return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.canDrawOverlays(context)) {
                Log.d("TAG", "canDrawOverlay: ");
                return true;
            } else {
                return false;
            }

        }
        return true;
    }

    public static void startOverlayService(Context context) {
        // A failed start is only logged, and callers get no sign of it; startService throws
        // IllegalStateException when the app may not start a service from the background.
        try {
            context.startService(new Intent(context, OverlayService.class));
        } catch (IllegalStateException ex) {
            Log.d("TAG", "refreshServices: " + ex.getMessage());
        } catch (Exception exception) {
            Log.d("TAG", "refreshServices: " + exception.getMessage());
        }
    }

    /**
     * Refreshes the overlay from the stored settings.
     */
    public static void updateOverlay(Context context) {
        startOverlayService(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        new AppOpenManager(this);
        // This runs on every process start, so the overlay is brought back whenever the process is
        // recreated.
        startOverlayService(this);
    }
}
