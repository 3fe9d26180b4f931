/*
 * Robolectric tests that open ModesActivity with a "position" extra, press its on and off
 * controls, and check the results. The checks cover stored preferences, the static
 * DialogAction.overlayAlpha, and the sets of services started and stopped. open() clears services
 * started while the activity was being set up. services() then drains either the start queue or
 * the stop queue into a set, so only what the clicks caused is compared, in any order.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.ModesActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.OverlayService;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.SchedulerService;

/** A mode switched on and off. */
@RunWith(RobolectricTestRunner.class)
public class ModesActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = SettingsPrefs.getSettingsPrefs(app);

  /**
   * The activity is built from an explicit intent so it sees the same "position" extra that the
   * main screen's modes list sends.
   */
  private ModesActivity open(int position) {
    Intent intent = new Intent(app, ModesActivity.class).putExtra("position", position);
    ModesActivity activity = Robolectric.buildActivity(ModesActivity.class, intent).setup().get();
    shadowOf(app).clearStartedServices();
    return activity;
  }

  /**
   * Pops recorded intents until the shadow returns null, so each call empties the chosen queue.
   * Collecting into a set ignores both order and repeated starts of the same service.
   */
  private Set<String> services(boolean started) {
    Set<String> names = new HashSet<>();
    for (Intent i; (i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null; ) {
      names.add(i.getComponent().getClassName());
    }
    return names;
  }

  @Test
  public void modeOnStoresItsColourAndStartsServicesOffStopsThem() {
    // Seeds the filter as on, together with an intensity and a colour preset, so the test can
    // check that turning a mode on clears both.
    prefs.edit().putBoolean("switchTextValue", true).putInt("intensity_percent", 40).putInt("selected_color", 3).apply();
    ModesActivity activity = open(2);
    activity.findViewById(R.id.modeON).performClick();
    // Pressing on stores modeState as false, and pressing off below stores it as true.
    assertFalse(prefs.getBoolean("modeState", true));
    assertEquals(2, prefs.getInt("selected_mode", -1));
    assertEquals(Color.parseColor("#3a2a1a"), prefs.getInt("overlay_color", 0));
    // The mode sets the shared static alpha that OverlayService falls back to when no intensity is
    // stored.
    assertEquals(25, DialogAction.overlayAlpha);
    assertFalse(prefs.contains("selected_color") || prefs.contains("intensity_percent"));
    Set<String> both = new HashSet<>();
    both.add(OverlayService.class.getName());
    both.add(SchedulerService.class.getName());
    // Turning a mode on starts both OverlayService and SchedulerService, and turning it off stops
    // exactly the same two.
    assertEquals(both, services(true));

    activity.findViewById(R.id.modeOFF).performClick();
    assertTrue(prefs.getBoolean("modeState", false));
    assertEquals(both, services(false));
  }

  @Test
  public void modeOnWithFilterOffOnlyToasts() {
    // Nothing is seeded, so the filter switch reads as off and the on button only shows a toast.
    open(0).findViewById(R.id.modeON).performClick();
    assertEquals("Please Enable first fro ON OFF Button from Main", ShadowToast.getTextOfLatestToast());
    assertFalse(prefs.contains("selected_mode"));
  }
}
