package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import java.util.Calendar;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.receivers.StartNotificationReceiver;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.receivers.StopNotificationReceiver;

/**
 * The schedule: every day at start_time StartNotificationReceiver turns the filter on, and at
 * stop_time StopNotificationReceiver turns it off. Both times are minutes of the day, set on the
 * main screen; a time not set yet has no alarm. Stopping the service cancels both alarms.
 */
public class SchedulerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel both receivers post to; without it nothing shows from Android 8 (O) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Push due task", "Push due task", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        SharedPreferences prefs = SettingsPrefs.getSettingsPrefs(this);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (prefs.contains("start_time")) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(prefs.getInt("start_time", 0)),
                    AlarmManager.INTERVAL_DAY, alarm(StartNotificationReceiver.class));
        }
        if (prefs.contains("stop_time")) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(prefs.getInt("stop_time", 0)),
                    AlarmManager.INTERVAL_DAY, alarm(StopNotificationReceiver.class));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(alarm(StartNotificationReceiver.class));
        alarmManager.cancel(alarm(StopNotificationReceiver.class));
        super.onDestroy();
    }

    private PendingIntent alarm(Class<?> receiver) {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The next moment, from now, that the clock shows the given minute of the day.
     */
    private static long nextTime(int minuteOfDay) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        calendar.set(Calendar.MINUTE, minuteOfDay % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }
}
