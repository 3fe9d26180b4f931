/*
 * Launch screen that starts loading an interstitial, waits seven seconds and then moves on. After
 * the delay it asks PermissionRequester whether either overlay check passes. If neither does, it
 * opens the next screen at once; otherwise it shows the ad first and moves on when the ad closes
 * or fails to show. The next screen is BlueLightActivity once "start_app" has been saved as true,
 * else ViewPagerActivity. The splash then finishes itself, and its status bar color follows the
 * "switchSettings" theme preference.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.permissions.PermissionRequester;

public final class SplashActivity extends BaseActivity {
  /**
   * Both flags are read once in onCreate.
   */
  private boolean appStarted, darkTheme;
  private Button enableButton;
  private SharedPreferences prefs;
  /**
   * Bound to the main looper, so the delayed check runs on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Reached from the ad callback once the user dismisses the interstitial, or when it fails to show.
   */
  public static final void onAdClosed(SplashActivity activity) {
    activity.startNextScreen();
  }

  private final void setStatusBar(String color) {
    Window w = getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      w.setStatusBarColor(Color.parseColor(color));
    }
  }

  /**
   * With no ad stored, the next screen opens at once. Dismissal and failure both clear the stored
   * ad and continue through onAdClosed, while a shown ad only logs.
   */
  private final void showInterstitial() {
    if (getInterstitialAd() != null) {
      InterstitialAd interstitialAd = getInterstitialAd();
      if (interstitialAd != null) {
        interstitialAd.show(this);
      }
      InterstitialAd interstitialAd2 = getInterstitialAd();
      if (interstitialAd2 != null) {
        interstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
            setInterstitialAd(null);
            onAdClosed(SplashActivity.this);
          }

          @Override
          public void onAdFailedToShowFullScreenContent(AdError adError) {
            setInterstitialAd(null);
            onAdClosed(SplashActivity.this);
          }

          @Override
          public void onAdShowedFullScreenContent() {
            Log.d("SplashActivity", "onAdShowedFullScreenContent: ");
          }
        });
      }
    } else {
      startNextScreen();
    }
  }

  private final void startNextScreen() {
    // On a first launch "start_app" is false, so the user goes to ViewPagerActivity; StartActivity
    // sets it to true.
    Intent intent = this.appStarted ? new Intent(this, BlueLightActivity.class) : new Intent(this, ViewPagerActivity.class);

    startActivity(intent);
    // Finishing keeps back from returning to the splash.
    finish();
  }

  private final void schedulePermissionCheck() {
    PermissionRequester permissionRequester = new PermissionRequester(this);
    handler.postDelayed(
      new Runnable() {
        @Override
        public final void run() {
          checkPermissionAndProceed(permissionRequester, SplashActivity.this);
        }
      },
      7000L
    );
  }

  private static final void checkPermissionAndProceed(PermissionRequester permissionRequester, SplashActivity activity) {
    // The ad is skipped only when both checks fail; either one passing is enough to show the
    // interstitial first.
    if (!permissionRequester.hasPermission() && !permissionRequester.canDrawOverlays()) {
      activity.startNextScreen();
    } else {
      activity.showInterstitial();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    loadInterstitial(getResources().getString(R.string.interstitialIdSplash));
    this.enableButton = (Button) findViewById(R.id.bEnable);

    Button button = this.enableButton;
    // The splash shares its layout with StartActivity, which uses this same button, so here it is
    // hidden.
    button.setVisibility(View.INVISIBLE);
    SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(this);
    this.prefs = settingsPrefs;
    this.appStarted = settingsPrefs.getBoolean("start_app", false);
    SharedPreferences sharedPreferences = this.prefs;
    this.darkTheme = sharedPreferences.getBoolean("switchSettings", false);
    schedulePermissionCheck();
  }

  @Override
  public void onResume() {
    super.onResume();
    setStatusBar(this.darkTheme ? "#011722" : "#492165");
  }

  @Override
  public void onDestroy() {
    // A splash left before the delay ends opens nothing.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
