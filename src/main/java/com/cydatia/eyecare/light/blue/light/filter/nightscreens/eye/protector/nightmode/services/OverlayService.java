/*
 * Keeps a single overlay view between starts, so every setting change arrives as a new start
 * command that re-reads the preferences rather than as a message. The first start with the switch
 * on creates and attaches the view, and later starts only recolour it. A start with the switch
 * off, or the service's destruction, detaches it.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

/**
 * Draws the filter: one full-screen view over every app that lets touches through, coloured
 * overlay_color at the intensity_percent alpha (DialogAction.overlayAlpha while none is stored).
 * Each start follows switchTextValue: on, the view is added or recoloured; off, it is removed and
 * the service stops.
 */
public class OverlayService extends Service {

    /**
     * Non-null exactly while the view is attached to the window manager.
     */
    private View overlayView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = SettingsPrefs.getSettingsPrefs(this);
        if (!prefs.getBoolean("switchTextValue", false)) {
            removeOverlay();
            stopSelf();
            return START_NOT_STICKY;
        }
        int percent = prefs.getInt("intensity_percent", DialogAction.overlayAlpha);
        int color = prefs.getInt("overlay_color", Color.parseColor("#faad73"));
        // Created and added only once, so repeated starts reuse the same attached view.
        if (overlayView == null) {
            overlayView = new View(this);
            // Android 8 (O) and later require the application-overlay type for windows drawn over
            // other apps.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(overlayView, params);
        }
        // The percent becomes an alpha byte: 40 gives 40*255/100 = 102, and 100 gives 255; any
        // alpha already in the stored colour is replaced.
        overlayView.setBackgroundColor(ColorUtils.setAlphaComponent(color, percent * 255 / 100));
        // Sticky, so if the system kills the service while the filter is on, it restarts it and
        // the restart re-reads the preferences.
        return START_STICKY;
    }

    private void removeOverlay() {
        // Guards the off path and onDestroy, which can both run after the view is gone.
        if (overlayView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayView);
            overlayView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeOverlay();
        super.onDestroy();
    }
}
