/*
 * Turns the filter on when its broadcast arrives. It posts a notification, stores the switch as
 * on, restarts the overlay service and sets the shared filterOn flag. It matches the stop receiver
 * step for step, with the opposite values.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.Application;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

public final class StartNotificationReceiver extends BroadcastReceiver {

    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Push due task")
                .setSmallIcon(R.drawable.ic_icon_material_timer)
                .setContentTitle("Enabled Blue light filter")
                .setGroup("PushNotificationReceiver")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Both receivers post under id 1, so this notification replaces the disabled one instead
        // of stacking beside it.
        notificationManager.notify(1, builder.build());
        Log.d("TAG", "notification pushed!");

        preferences = SettingsPrefs.getSettingsPrefs(context);
        // apply updates the in-memory preferences at once, so the service started on the next line
        // already sees the switch as on.
        preferences.edit().putBoolean("switchTextValue", true).apply();
        Application.startOverlayService(context);
        // filterOn is set to the same value as the stored switch, so both stay in agreement.
        DialogAction.filterOn = true;

    }
}
