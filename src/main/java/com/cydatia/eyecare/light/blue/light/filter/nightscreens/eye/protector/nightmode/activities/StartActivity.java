/*
 * Screen with an enable button that turns the filter on once overlay permission is granted. On a
 * tap, if either PermissionRequester check passes, it marks "start_app" true and enables the
 * filter, showing the interstitial first when one is stored. Otherwise it shows a dialog whose
 * only button starts the permission request. enableFilter stores the filter as enabled with 40
 * percent intensity and opens BlueLightActivity. The screen reuses the splash layout and sets its
 * status bar from the "switchSettings" theme.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.permissions.PermissionRequester;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

public final class StartActivity extends BaseActivity {

  private Button enableButton;
  /**
   * Read once in onCreate, so a theme change made elsewhere shows only when this screen is
   * recreated.
   */
  private boolean darkTheme;
  private SharedPreferences prefs;

  public static final void onAdClosed(StartActivity activity) {
    activity.enableFilter();
  }

  private static final void onEnableClicked(StartActivity activity, View view) {
    PermissionRequester permissionRequester = new PermissionRequester(activity);
    if (permissionRequester.hasPermission() || permissionRequester.canDrawOverlays()) {
      if (activity.getInterstitialAd() != null) {
        InterstitialAd interstitialAd = activity.getInterstitialAd();
        if (interstitialAd != null) {
          interstitialAd.show(activity);
        }
        InterstitialAd interstitialAd2 = activity.getInterstitialAd();
        if (interstitialAd2 != null) {
          interstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              activity.setInterstitialAd(null);
              // After a dismissed ad, a new one is loaded so a later tap can show it; a failed ad
              // is only cleared.
              activity.loadInterstitial(activity.getResources().getString(R.string.interstitialIdSplash));
              onAdClosed(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
              activity.setInterstitialAd(null);
              onAdClosed(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
              Log.d("SplashActivity", "onAdShowedFullScreenContent: ");
            }
          });
        }
      } else {
        activity.enableFilter();
      }
      // "start_app" is written right after the ad or filter starts, without waiting for the ad to
      // close. The splash therefore routes to BlueLightActivity later even if the user leaves
      // during the ad.
      SharedPreferences sharedPreferences = activity.prefs;
      sharedPreferences.edit().putBoolean("start_app", true).apply();
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("For applying a blue light filter to overlay the screen, requires a permission. \n\nPlease, allow this permission on the next screen so that the blue light filter can be applied");
      // Because it cannot be cancelled, the dialog closes only through its button.
      builder.setCancelable(false);
      builder.setPositiveButton("Allow permission", new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
          onPermissionConfirmed(permissionRequester, dialogInterface, i);
        }
      });
      Dialog dialog = builder.create();
      dialog.show();
    }
  }

  /**
   * Closes the dialog, then runs prepareRequest before requestPermission. The outcome is not
   * checked here; the next tap tests the permission again.
   */
  private static final void onPermissionConfirmed(PermissionRequester permissionRequester, DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
    permissionRequester.prepareRequest();
    permissionRequester.requestPermission();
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
   * Sets "filter_enabled" true and "intensity_percent" to 40, then opens BlueLightActivity with
   * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an instance already in the task.
   * This screen itself is not finished.
   */
  private final void enableFilter() {
    SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(this);
    SharedPreferences.Editor edit = settingsPrefs.edit();
    edit.putBoolean("filter_enabled", true).apply();
    settingsPrefs.edit().putBoolean("filter_enabled", true).apply();
    settingsPrefs.edit().putInt("intensity_percent", 40).apply();
    Intent intent = new Intent(getApplicationContext(), BlueLightActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    loadInterstitial(getResources().getString(R.string.interstitialIdSplash));
    this.enableButton = (Button) findViewById(R.id.bEnable);
    SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(this);
    this.prefs = settingsPrefs;
    this.darkTheme = settingsPrefs.getBoolean("switchSettings", false);
    Button button = this.enableButton;
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        onEnableClicked(StartActivity.this, view);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // #011722 for the dark theme and #492165 for the light one, the same pair the other screens
    // use.
    setStatusBar(this.darkTheme ? "#011722" : "#492165");
  }
}
