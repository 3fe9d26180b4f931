/*
 * Tests that exercise the filter overlay and the two seek bars. OverlayService runs under a
 * ServiceController, and its window views are checked after each startCommand once preferences
 * have been changed, so every start is expected to apply the values stored at that moment. The
 * seek bars are driven by calling their listeners directly. The test then advances the main looper
 * clock to check the delayed save, the filter_enabled flag and the system brightness settings. A
 * nested shadow makes system settings writes throw, to show the brightness value is still saved.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.BlueLightActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.OverlayService;

/** The overlay the filter draws, and the intensity and brightness bars. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = SettingsPrefs.getSettingsPrefs(app);

  private void drag(SeekBar bar, int progress) {
    // Calling the listener with fromUser set to true imitates a drag without touch events. The
    // bar's own progress value is left unchanged.
    shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
  }

  private void idle(long millis) {
    // Advances the main looper's clock by the given time and runs only the tasks due by then. This
    // lets the test stop exactly before and at a delayed save.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void overlayFollowsSwitchColourAndIntensity() {
    prefs.edit().putBoolean("switchTextValue", true).putInt("overlay_color", Color.parseColor("#ff8912")).putInt("intensity_percent", 40).apply();
    ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
    ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
    // Each start must leave exactly one overlay view, so restarting replaces the view rather than
    // adding another.
    assertEquals(1, windowManager.getViews().size());
    // The intensity percent scales full alpha: 255 * 40 / 100 = 102, combined with the stored RGB.
    assertEquals(Color.argb(102, 0xff, 0x89, 0x12), ((ColorDrawable) windowManager.getViews().get(0).getBackground()).getColor());

    // Without a stored intensity the overlay takes DialogAction.overlayAlpha.
    prefs.edit().remove("intensity_percent").apply();
    DialogAction.overlayAlpha = 25;
    controller.startCommand(0, 2);
    assertEquals(1, windowManager.getViews().size());
    // This matches the same scaling with the static fallback: 255 * 25 / 100 = 63.75, truncated to
    // 63.
    assertEquals(63, Color.alpha(((ColorDrawable) windowManager.getViews().get(0).getBackground()).getColor()));

    prefs.edit().putBoolean("switchTextValue", false).apply();
    controller.startCommand(0, 3);
    // Once the switch is off, a start removes the overlay view and the service stops itself.
    assertTrue(windowManager.getViews().isEmpty());
    assertTrue(shadowOf(controller.get()).isStoppedBySelf());
  }

  @Test
  public void intensityDragIsSavedAfterDelay() {
    prefs.edit().putBoolean("switchTextValue", true).apply();
    SeekBar bar = Robolectric.buildActivity(BlueLightActivity.class).setup().get().findViewById(R.id.intensitySeekBar);
    shadowOf(app).clearStartedServices();
    // Two quick drags in a row: only the last value, 55, is expected to be saved.
    drag(bar, 30);
    drag(bar, 55);
    // At 299 ms nothing is stored yet. One more millisecond reaches the 300 ms delay, and the save
    // runs.
    idle(299);
    assertFalse(prefs.contains("intensity_percent"));
    idle(1);
    assertEquals(55, prefs.getInt("intensity_percent", 0));
    // A nonzero intensity marks the filter as enabled and restarts OverlayService.
    assertTrue(prefs.getBoolean("filter_enabled", false));
    assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    // Dragging intensity to 0 clears filter_enabled after the same delay.
    drag(bar, 0);
    idle(300);
    assertFalse(prefs.getBoolean("filter_enabled", true));
  }

  @Test
  public void brightnessDragWritesSystemBrightnessOnlyWithFilterOn() {
    prefs.edit().putBoolean("switchTextValue", true).apply();
    SeekBar bar = Robolectric.buildActivity(BlueLightActivity.class).setup().get().findViewById(R.id.brightnessSeekBar);
    drag(bar, 50);
    // The bar percent is mapped to the 0 to 255 brightness range: 255 * 50 / 100 = 127.5, stored
    // as 127. Brightness mode is also switched to manual.
    assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

    prefs.edit().putBoolean("switchTextValue", false).apply();
    // With the filter off, the percent is still saved after the delay. System brightness keeps the
    // 127 written earlier.
    drag(bar, 30);
    idle(300);
    assertEquals(30, prefs.getInt("brightness_percent", 0));
    assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
  }

  /** The platform refuses system settings writes from an app without the grant. */
  @Implements(Settings.System.class)
  public static class ShadowSystemWithoutGrant {
    @Implementation
    protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int userHandle) {
      throw new SecurityException("WRITE_SETTINGS not granted");
    }
  }

  @Test
  @Config(shadows = ShadowSystemWithoutGrant.class)
  public void brightnessDragWithoutGrantIsStillSaved() {
    prefs.edit().putBoolean("switchTextValue", true).apply();
    SeekBar bar = Robolectric.buildActivity(BlueLightActivity.class).setup().get().findViewById(R.id.brightnessSeekBar);
    drag(bar, 50);
    idle(300);
    assertEquals(50, prefs.getInt("brightness_percent", 0));
  }
}
