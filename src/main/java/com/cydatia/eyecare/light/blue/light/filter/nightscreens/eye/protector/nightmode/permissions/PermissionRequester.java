package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.Application;

/**
 * The two grants the filter needs: drawing over other apps (the overlay) and writing system
 * settings (the brightness bar). Both are granted at install below API 23 (M).
 */
public final class PermissionRequester {

    private final Activity activity;
    private Intent request;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public boolean canDrawOverlays() {
        return Application.hasOverlayPermission(activity);
    }

    public boolean hasPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
    }

    /**
     * Builds the request for the system screen that grants this package the overlay.
     */
    public void prepareRequest() {
        request = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
    }

    public void requestPermission() {
        activity.startActivity(request);
    }
}
