/*
 * Robolectric tests for SettingsActivity. The first test toggles the theme switch and checks that
 * the choice is stored under switchSettings and shown again by a freshly opened activity. The
 * second test checks that the app info dialog shows the version values with its OK card wide
 * enough for its text, and that "How it is" starts ViewPagerActivity.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.SettingsActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.ViewPagerActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

/** Theme switch, App info and How it is. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  private final SharedPreferences prefs = SettingsPrefs.getSettingsPrefs(RuntimeEnvironment.getApplication());

  /**
   * Each call builds a new activity. A second call therefore shows what is applied from stored
   * preferences alone.
   */
  private SettingsActivity open() {
    return Robolectric.buildActivity(SettingsActivity.class).setup().get();
  }

  /**
   * The dark theme is checked through three signs: the label, the #012333 background and the
   * checked switch.
   */
  private void assertDark(SettingsActivity activity) {
    assertEquals("Dark theme", ((TextView) activity.findViewById(R.id.themeTextView)).getText().toString());
    assertEquals(Color.parseColor("#012333"), ((ColorDrawable) activity.findViewById(R.id.settingsBackGround).getBackground()).getColor());
    assertTrue(((SwitchCompat) activity.findViewById(R.id.switchCompatSettings)).isChecked());
  }

  @Test
  public void themeSwitchIsStoredAndReapplied() {
    SettingsActivity activity = open();
    // With empty preferences the screen starts in the light theme.
    assertEquals("Light theme", ((TextView) activity.findViewById(R.id.themeTextView)).getText().toString());
    activity.findViewById(R.id.switchCompatSettings).performClick();
    assertTrue(prefs.getBoolean("switchSettings", false));
    assertDark(activity);
    // A newly opened activity shows the dark theme again from the stored flag.
    assertDark(open());
  }

  @Test
  public void appInfoShowsVersionAndHowItIsOpensOnboarding() {
    SettingsActivity activity = open();
    activity.findViewById(R.id.appInfoTextView).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("1.0", ((TextView) dialog.findViewById(R.id.appVersionName)).getText().toString());
    assertEquals("1", ((TextView) dialog.findViewById(R.id.appVersion)).getText().toString());
    // Reuses the main screen's check that the OK card is wide enough for its text.
    MainScreenTest.assertOkWhole(dialog);
    activity.findViewById(R.id.howItIsTextView).performClick();
    assertEquals(ViewPagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
