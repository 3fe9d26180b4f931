/*
 * Settings screen with a dark/light theme switch, an app info dialog and a link to the walkthrough
 * pager. The theme choice lives in the "switchSettings" preference. onCreate reads it, sets the
 * switch and paints the screen, status bar and action bar from it. The switch listener writes the
 * new value and repaints the same parts. applyDarkTheme and applyLightTheme cover only the
 * background and texts, so each caller also sets the status bar, action bar and, in
 * onThemeSwitched, the switch track.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import androidx.core.content.ContextCompat;

import app.dialogs.AppInfoDialog;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

public final class SettingsActivity extends BaseActivity {

  private RelativeLayout background;
  private SharedPreferences prefs;
  /**
   * Value of "switchSettings" at creation; afterwards the switch holds the current state and this
   * field is not updated.
   */
  private boolean darkThemeOn;
  private SwitchCompat themeSwitch;
  private TextView themeText, defaultText, howItIsText, appInfoText;
  private FrameLayout adContainer;

  /**
   * Recolors only the background and the four texts; the callers set the status bar, action bar
   * and switch track. The views have to be looked up first, because every field is used
   * directly.
   */
  private final void applyDarkTheme() {
    TextView textView = this.themeText;
    textView.setText(getResources().getString(R.string.dark_theme));
    RelativeLayout relativeLayout = this.background;
    relativeLayout.setBackgroundColor(Color.parseColor("#012333"));
    TextView textView2 = this.themeText;
    textView2.setTextColor(Color.parseColor("#ffffff"));
    TextView textView3 = this.defaultText;
    textView3.setTextColor(Color.parseColor("#ffffff"));
    TextView textView4 = this.howItIsText;
    textView4.setTextColor(Color.parseColor("#ffffff"));
    TextView textView5 = this.appInfoText;
    textView5.setTextColor(Color.parseColor("#ffffff"));
  }

  /**
   * Mirror of applyDarkTheme with a white background and black text, under the same rule that the
   * views are looked up first.
   */
  private final void applyLightTheme() {
    TextView textView = this.themeText;
    textView.setText(getResources().getString(R.string.light_theme));
    RelativeLayout relativeLayout = this.background;
    relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    TextView textView2 = this.themeText;
    textView2.setTextColor(Color.parseColor("#000000"));
    TextView textView3 = this.defaultText;
    textView3.setTextColor(Color.parseColor("#000000"));
    TextView textView4 = this.howItIsText;
    textView4.setTextColor(Color.parseColor("#000000"));
    TextView textView5 = this.appInfoText;
    textView5.setTextColor(Color.parseColor("#000000"));
  }

  /**
   * Each tap builds and shows a new AppInfoDialog, and its window is adjusted only after show().
   */
  private static final void showAppInfoDialog(SettingsActivity activity, View view) {
    Dialog dialog = new AppInfoDialog(activity);
    dialog.show();
    Window window = dialog.getWindow();
    // A transparent window background, and the dialog sizes to
    // its content in both directions.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Window window2 = dialog.getWindow();
    window2.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Opens ViewPagerActivity on top of this screen, which stays on the back stack.
   */
  private static final void openViewPager(SettingsActivity activity, View view) {
    Intent intent = new Intent(activity, ViewPagerActivity.class);
    activity.startActivity(intent);
  }

  /**
   * The new "switchSettings" value is written before repainting, so it is saved even if a later
   * step throws. Dark uses status bar #011722 and track_timer_dark, and light uses #492165 and
   * track_timer; onCreate and both splash screens use the same status bar pair.
   */
  private static final void onThemeSwitched(SettingsActivity activity, CompoundButton buttonView, boolean isChecked) {
    SharedPreferences sharedPreferences = activity.prefs;
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.putBoolean("switchSettings", isChecked).apply();
    if (isChecked) {
      activity.applyDarkTheme();
      activity.setStatusBar("#011722");
      SwitchCompat switchCompat = activity.themeSwitch;
      switchCompat.setTrackDrawable(ContextCompat.getDrawable(activity, R.drawable.track_timer_dark));
      activity.setActionBarColor(ContextCompat.getColor(activity, R.color.status_bar_color_dark));
    } else {
      activity.applyLightTheme();
      activity.setStatusBar("#492165");
      activity.setActionBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
      SwitchCompat switchCompat2 = activity.themeSwitch;
      switchCompat2.setTrackDrawable(ContextCompat.getDrawable(activity, R.drawable.track_timer));
    }
  }

  /**
   * Both steps need API 21 or later and do nothing on older versions; Color.parseColor throws for
   * a string it cannot parse, so callers pass fixed "#rrggbb" values.
   */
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
   * getSupportActionBar returns null when the theme has no action bar, and the call then throws,
   * so this screen needs a theme with one.
   */
  private final void setActionBarColor(int color) {
    ActionBar actionBar = getSupportActionBar();
    actionBar.setBackgroundDrawable(new ColorDrawable(color));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    // The same rule about a missing action bar applies here as in setActionBarColor.
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.nativeAdView);
    this.adContainer = frameLayout;
    loadNativeAd(frameLayout);
    SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(this);
    this.prefs = settingsPrefs;
    this.darkThemeOn = settingsPrefs.getBoolean("switchSettings", false);
    this.themeText = (TextView) findViewById(R.id.themeTextView);
    this.defaultText = (TextView) findViewById(R.id.defaultSettingsTextView);
    this.howItIsText = (TextView) findViewById(R.id.howItIsTextView);
    this.appInfoText = (TextView) findViewById(R.id.appInfoTextView);
    this.background = (RelativeLayout) findViewById(R.id.settingsBackGround);
    SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switchCompatSettings);
    this.themeSwitch = switchCompat;
    // setChecked runs before the listener is attached at the end of onCreate, so restoring the
    // saved state neither calls onThemeSwitched nor writes the preference again.
    switchCompat.setChecked(this.darkThemeOn);
    // Only the dark track is set here; with the light theme the switch keeps the layout's track
    // until it is toggled.
    if (this.darkThemeOn) {
      SwitchCompat switchCompat2 = this.themeSwitch;
      switchCompat2.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.track_timer_dark));
    }

    TextView textView = this.appInfoText;
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        showAppInfoDialog(SettingsActivity.this, view);
      }
    });
    TextView textView2 = this.howItIsText;
    textView2.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        openViewPager(SettingsActivity.this, view);
      }
    });
    // This runs after every view field is assigned, which applyDarkTheme and applyLightTheme need.
    if (this.darkThemeOn) {
      applyDarkTheme();
      setStatusBar("#011722");
      setActionBarColor(ContextCompat.getColor(this, R.color.status_bar_color_dark));
    } else {
      applyLightTheme();
      setStatusBar("#492165");
      setActionBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }
    SwitchCompat switchCompat3 = this.themeSwitch;
    switchCompat3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        onThemeSwitched(SettingsActivity.this, compoundButton, z);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // The up arrow acts like back, and the super call still runs and its result is returned for
    // every item.
    if (menuItem.getItemId() == android.R.id.home) {
      super.onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }
}
