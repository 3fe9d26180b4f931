/*
 * Turns the filter off when its broadcast arrives. It posts a notification, stores the switch as
 * off, restarts the overlay service so it reads the new state, and clears the shared filterOn
 * flag.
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

public final class StopNotificationReceiver extends BroadcastReceiver {

    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Push due task")
                .setSmallIcon(R.drawable.ic_icon_material_timer)
                .setContentTitle("Disabled Blue light filter")
                .setGroup("PushNotificationReceiver")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Id 1 is shared with the start receiver, so this replaces the enabled notification rather
        // than adding a second one.
        notificationManager.notify(1, builder.build());
        Log.d("TAG", "notification pushed!");

        preferences = SettingsPrefs.getSettingsPrefs(context);
        // The in-memory value changes at once with apply, so the service started next reads the
        // switch as off and not the old value.
        preferences.edit().putBoolean("switchTextValue", false).apply();
        Application.startOverlayService(context);
        // filterOn is cleared to the same value as the stored switch, so both stay in agreement.
        DialogAction.filterOn = false;

    }
}
