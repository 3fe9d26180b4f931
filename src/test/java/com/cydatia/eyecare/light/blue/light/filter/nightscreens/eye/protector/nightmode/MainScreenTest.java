/*
 * Robolectric tests that drive BlueLightActivity through its real views and check the effects in
 * the app's settings preferences, in started services and activities, in dialogs and in toasts.
 * Each test seeds the preferences it needs and then opens the activity through open(). clickItem
 * and nextService then act on the live activity and report what a click caused. Robolectric gives
 * each test a fresh application, so preferences start empty. Keys written by one click are
 * therefore visible to the next read in the same test only. clickItem and assertOkWhole are static
 * so other tests in this package can reuse them.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.BlueLightActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.ModesActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.SettingsActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.OverlayService;

/** The main screen and what it opens: switch, temperatures, modes, colour dialog, drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * This is the same SettingsPrefs store the activity writes to, so tests can seed values before
   * opening it and read back what a click stored.
   */
  private final SharedPreferences prefs = SettingsPrefs.getSettingsPrefs(app);

  /**
   * Builds, creates, starts and resumes the activity, then drains the main looper so work posted
   * during layout runs. Clearing started services afterwards drops any start made while opening,
   * so nextService() sees only what a later click started.
   */
  private BlueLightActivity open() {
    BlueLightActivity activity = Robolectric.buildActivity(BlueLightActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(app).clearStartedServices();
    return activity;
  }

  /**
   * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the list is
   * scrolled and the looper idled before the click. Idling again runs whatever the click handler
   * posted.
   */
  static void clickItem(RecyclerView list, int position) {
    list.scrollToPosition(position);
    shadowOf(Looper.getMainLooper()).idle();
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The dialog's OK card is at least as wide as its text needs. */
  static void assertOkWhole(Dialog dialog) {
    // Idles first so the dialog has been laid out and getWidth() holds a real value. The required
    // width is the measured text plus left and right padding; for example, 80 px of text with 12
    // px on each side needs a card of at least 104 px.
    shadowOf(Looper.getMainLooper()).idle();
    TextView ok = dialog.findViewById(R.id.yesButton);
    float needed = ok.getPaint().measureText(ok.getText().toString()) + ok.getPaddingLeft() + ok.getPaddingRight();
    assertTrue(ok.getText() + " needs " + needed, dialog.findViewById(R.id.okCardView).getWidth() >= needed);
  }

  /**
   * getNextStartedService pops one recorded start in order and returns null when none is left, so
   * a missing start fails here with a NullPointerException.
   */
  private String nextService() {
    return shadowOf(app).getNextStartedService().getComponent().getClassName();
  }

  @Test
  public void switchStoresStateAndRefreshesOverlay() {
    SwitchCompat filterSwitch = open().findViewById(R.id.switchOnOff);
    filterSwitch.performClick();
    // The default passed to getBoolean is the opposite of the expected value, so a key that was
    // never written fails the check; the same holds for the read after the second click.
    assertTrue(prefs.getBoolean("switchTextValue", false));
    assertEquals(OverlayService.class.getName(), nextService());
    filterSwitch.performClick();
    assertFalse(prefs.getBoolean("switchTextValue", true));
    assertEquals(OverlayService.class.getName(), nextService());
  }

  @Test
  public void temperaturePickStoresItsColour() {
    // Seeds a colour and a mode selection so the test can check that picking a temperature removes
    // both.
    prefs.edit().putInt("selected_color", 3).putInt("selected_mode", 1).apply();
    clickItem(open().findViewById(R.id.temperatureRecyclerView), 2);
    assertEquals(2, prefs.getInt("selected_temperature", -1));
    assertEquals(Color.parseColor("#ffb46b"), prefs.getInt("overlay_color", 0));
    // After a temperature pick, neither a colour preset nor a mode is marked as chosen alongside
    // it.
    assertFalse(prefs.contains("selected_color") || prefs.contains("selected_mode"));
    assertEquals(OverlayService.class.getName(), nextService());
  }

  @Test
  public void modesListOpensClickedMode() {
    BlueLightActivity activity = open();
    clickItem(activity.findViewById(R.id.modesRecyclerView), 3);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(ModesActivity.class.getName(), intent.getComponent().getClassName());
    // The clicked row index reaches ModesActivity as the "position" extra.
    assertEquals(3, intent.getIntExtra("position", -1));
  }

  @Test
  public void drawerOpensSettingsAndRateDialogActions() {
    BlueLightActivity activity = open();
    RecyclerView drawer = activity.findViewById(R.id.drawerRecyclerView);
    // Drawer row 0 opens Settings directly; rows 1 to 5 each open a dialog whose OK button starts
    // an intent.
    clickItem(drawer, 0);
    assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    String store = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
    // Each row pairs an action with a data string. Rows use null for the send and main intents,
    // which carry no data URI.
    String[][] expected = {
      {Intent.ACTION_VIEW, store},
      {Intent.ACTION_SEND, null},
      {Intent.ACTION_VIEW, "https://play.google.com/store/apps/developer?id=Example+Studio"},
      {Intent.ACTION_VIEW, "https://sites.google.com/view/examplestudio/home"},
      {Intent.ACTION_MAIN, null}
    };
    for (int i = 0; i < expected.length; i++) {
      // Drawer row i + 1 is checked against expected row i, since row 0 was handled above.
      clickItem(drawer, i + 1);
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertOkWhole(dialog);
      dialog.findViewById(R.id.okCardView).performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(expected[i][0], intent.getAction());
      assertEquals(expected[i][1], intent.getDataString());
      assertFalse(dialog.isShowing());
    }
    // After the last dialog's OK, the activity is finishing.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void colourPresetWithFilterOnSetsColourAndBars() {
    // The filter is on and a temperature is selected, so the colour preset is applied and must
    // clear the temperature.
    prefs.edit().putBoolean("switchTextValue", true).putInt("selected_temperature", 1).apply();
    BlueLightActivity activity = open();
    activity.findViewById(R.id.colorButton).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    clickItem(dialog.findViewById(R.id.colorPickerRecyclerView), 5);
    assertEquals(Color.parseColor("#b57d00"), prefs.getInt("overlay_color", 0));
    assertEquals(5, prefs.getInt("selected_color", -1));
    assertFalse(prefs.contains("selected_temperature"));
    // Picking a preset also moves the intensity and brightness bars, which are reached through the
    // activity's companion rather than through findViewById.
    assertEquals(66, BlueLightActivity.Companion.getIntensitySeekBar().getProgress());
    assertEquals(75, BlueLightActivity.Companion.getBrightnessSeekBar().getProgress());
    assertEquals(OverlayService.class.getName(), nextService());

    // The last entry opens the free chooser, whose pick is stored as the overlay colour.
    clickItem(dialog.findViewById(R.id.colorPickerRecyclerView), 14);
    Dialog chooser = ShadowDialog.getLatestDialog();
    // The last entry opens a second dialog rather than reusing the preset dialog.
    assertTrue(chooser.isShowing() && chooser != dialog);
    // AlertDialog places a custom view inside android.R.id.custom, and its first child is the
    // swatch grid. Child 0 of the grid holds the initial colour, so child 2 is one of the
    // generated hues.
    View swatch = ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(2);
    swatch.performClick();
    // The expected colour is read from the swatch itself rather than hard-coded. This keeps the
    // check independent of how the hues are spread.
    int picked = ((ColorDrawable) swatch.getBackground()).getColor();
    assertEquals(picked, prefs.getInt("overlay_color", 0));
    assertFalse(prefs.contains("selected_color"));
    // The toast shows the picked colour as unpadded lowercase hex, e.g. opaque green 0xff00ff00
    // gives "Colorff00ff00".
    assertEquals("Color" + Integer.toHexString(picked), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void colourPresetWithFilterOffOnlyToasts() {
    // With no preferences seeded, the switch value is absent and the filter counts as off.
    BlueLightActivity activity = open();
    activity.findViewById(R.id.colorButton).performClick();
    clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.colorPickerRecyclerView), 5);
    assertEquals("Please Enable first fro ON OFF Button", ShadowToast.getTextOfLatestToast());
    // With the filter off, the preset click only shows a toast and writes no overlay colour.
    assertFalse(prefs.contains("overlay_color"));
  }
}
