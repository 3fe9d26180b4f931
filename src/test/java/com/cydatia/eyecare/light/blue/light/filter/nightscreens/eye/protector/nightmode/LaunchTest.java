/*
 * Runs the app's entry flow under Robolectric and checks it only through stored preferences and
 * recorded intents. SplashActivity picks onboarding or the main screen from start_app, and waits
 * for an interstitial when one is set. Onboarding ends in StartActivity, which either explains and
 * asks for the overlay grant or stores the enabled state. All tests read the preferences from
 * SettingsPrefs, so a value set early in a test, such as start_app, changes what later splashes in
 * the same test do.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.BlueLightActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.SplashActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.StartActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.ViewPagerActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.OverlayService;

/** Launch, onboarding, enable and app start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = SettingsPrefs.getSettingsPrefs(app);

  /**
   * Returns the splash's next intent after checking the 7 s delay from both sides.
   */
  private Intent launchAfterSplash() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // setup() itself lets a few frames (about 30 ms) pass.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
    // At about 6.93 s nothing has started yet.
    assertEquals(null, shadowOf(splash).getNextStartedActivity());
    // Another 100 ms crosses 7 s, at which point the splash starts the next screen and finishes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertTrue(splash.isFinishing());
    return shadowOf(splash).getNextStartedActivity();
  }

  @Test
  public void splashOpensOnboardingUntilStarted() {
    assertEquals(ViewPagerActivity.class.getName(), launchAfterSplash().getComponent().getClassName());
    prefs.edit().putBoolean("start_app", true).apply();
    // The same splash path, now with start_app stored, skips onboarding.
    assertEquals(BlueLightActivity.class.getName(), launchAfterSplash().getComponent().getClassName());
  }

  @Test
  public void splashShowsLoadedInterstitialThenMovesOn() {
    ShadowSettings.setCanDrawOverlays(true);
    // The ad is dismissed, or it fails to show: either way the next screen opens.
    for (boolean shown : new boolean[] {true, false}) {
      SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
      // A one-element array lets the anonymous ad keep the callback the splash registers.
      FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
      splash.setInterstitialAd(new InterstitialAd() {
        @Override
        public void show(Activity activity) {
          assertSame(splash, activity);
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
          callback[0] = fullScreenContentCallback;
        }
      });
      // After the delay the splash shows the ad and waits for its callback instead of moving on.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
      assertEquals(null, shadowOf(splash).getNextStartedActivity());
      if (shown) {
        callback[0].onAdDismissedFullScreenContent();
      } else {
        callback[0].onAdFailedToShowFullScreenContent(new AdError(0, "not ready"));
      }
      // Either callback clears the slot and starts the next screen; start_app is not set, hence
      // onboarding.
      assertEquals(null, splash.getInterstitialAd());
      assertEquals(ViewPagerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void onboardingLeadsToStart() {
    ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
    // Two clicks move through pages 0 to 2 without starting anything.
    for (int i = 0; i < 2; i++) {
      pager.findViewById(R.id.nextButton).performClick();
      assertEquals(null, shadowOf(pager).getNextStartedActivity());
    }
    pager.findViewById(R.id.nextButton).performClick();
    assertEquals(StartActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void enableWithoutPermissionExplainsThenOpensSystemScreen() {
    // Denies the write-settings app-op for this package, so the enable path sees no permission.
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
        AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
    start.findViewById(R.id.bEnable).performClick();
    // The click shows an explanation before any system screen opens.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent request = shadowOf(start).getNextStartedActivity();
    // The request matches PermissionRequester.prepareRequest: the overlay-permission screen for
    // this package.
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
    assertEquals("package:" + app.getPackageName(), request.getDataString());
    // Nothing is stored on this path, so a later splash still leads to onboarding.
    assertTrue(!prefs.getBoolean("start_app", false));
  }

  @Test
  public void enableWithPermissionStoresAndOpensMainScreen() {
    ShadowSettings.setCanDrawOverlays(true);
    StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
    start.findViewById(R.id.bEnable).performClick();
    // With the overlay granted, one click stores the filter as on, an intensity of 40 percent and
    // start_app.
    assertTrue(prefs.getBoolean("filter_enabled", false));
    assertEquals(40, prefs.getInt("intensity_percent", 0));
    assertTrue(prefs.getBoolean("start_app", false));
    assertEquals(BlueLightActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void appStartStartsOverlayService() {
    // The test starts nothing itself, so the service start comes from the application object
    // created for the test.
    assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
  }
}
