/*
 * Tests for the daily schedule and the two receivers. The first test sets start and stop times
 * through the activity's time pickers. It then runs SchedulerService under a controller and checks
 * the two daily repeating alarms, the notification channel, and that destroying the service
 * cancels the alarms. The second test calls the start and stop receivers directly. It checks that
 * each one writes the stored switch and DialogAction.filterOn, posts notification 1 and starts
 * OverlayService.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.BlueLightActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.receivers.StartNotificationReceiver;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.receivers.StopNotificationReceiver;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.OverlayService;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.SchedulerService;

/** Start and stop times, their alarms, and the receivers they trigger. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = SettingsPrefs.getSettingsPrefs(app);

  /**
   * Clicking the time text opens a TimePickerDialog. Its time is set programmatically and
   * confirmed with the positive button, then the looper is idled so the confirm handler's posted
   * work runs.
   */
  private void setTime(BlueLightActivity activity, int textId, int hour, int minute) {
    activity.findViewById(textId).performClick();
    TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
    dialog.updateTime(hour, minute);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Identifies the alarm's receiver through the intent saved in its PendingIntent. The trigger
   * must fall within the next 24 hours, so a time already passed today moves to tomorrow; for
   * example, at 22:00 a 21:30 start triggers tomorrow at 21:30.
   */
  private void assertAlarm(ScheduledAlarm alarm, Class<?> receiver, int hour, int minute) {
    assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    // now is read after scheduling, so a trigger time equal to the moment of scheduling would fail
    // the strict greater-than check.
    long now = System.currentTimeMillis();
    assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(alarm.triggerAtTime);
    assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
    assertEquals(minute, at.get(Calendar.MINUTE));
  }

  @Test
  public void timesScheduleDailyAlarmsThatStopCancels() {
    BlueLightActivity activity = Robolectric.buildActivity(BlueLightActivity.class).setup().get();
    shadowOf(app).clearStartedServices();
    setTime(activity, R.id.startTimeText, 21, 30);
    setTime(activity, R.id.stopTimeText, 6, 15);
    // Setting the times starts SchedulerService; only the first recorded start is checked.
    assertEquals(SchedulerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

    // The recorded start only logs an intent, so a service instance is built and started here to
    // make it register its alarms.
    ServiceController<SchedulerService> scheduler = Robolectric.buildService(SchedulerService.class).create().startCommand(0, 1);
    AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
    assertEquals(2, alarms.size());
    // The order of the two alarms is not fixed, so each alarm is matched to its receiver before
    // checking its time.
    boolean startFirst = shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName().equals(StartNotificationReceiver.class.getName());
    assertAlarm(alarms.get(startFirst ? 0 : 1), StartNotificationReceiver.class, 21, 30);
    assertAlarm(alarms.get(startFirst ? 1 : 0), StopNotificationReceiver.class, 6, 15);
    assertTrue(app.getSystemService(NotificationManager.class).getNotificationChannel("Push due task") != null);

    // Destroying the service must cancel both alarms, leaving none scheduled.
    scheduler.destroy();
    assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
  }

  @Test
  public void receiversSwitchFilterAndNotify() {
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    // The receivers are called directly with an empty intent and the application as context,
    // without going through a broadcast.
    new StartNotificationReceiver().onReceive(app, new Intent());
    assertTrue(prefs.getBoolean("switchTextValue", false));
    assertTrue(DialogAction.filterOn);
    // Both receivers post under notification id 1, so the stop notification replaces the start one
    // and is read back under the same id.
    assertEquals("Enabled Blue light filter", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

    // Cleared so the check after the stop receiver sees its own OverlayService start, not the one
    // from the start receiver.
    shadowOf(app).clearStartedServices();
    new StopNotificationReceiver().onReceive(app, new Intent());
    assertFalse(prefs.getBoolean("switchTextValue", true));
    assertFalse(DialogAction.filterOn);
    assertEquals("Disabled Blue light filter", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
  }
}
