/*
 * Shows one of six filter modes, chosen by the "position" extra, and lets the user switch it on or
 * off. The index picks a background picture, a title and a description from three parallel arrays.
 * When the mode is switched on, the index also picks a color from the blue_light_mode_colors
 * resource, which applyOverlayColor stores as "overlay_color". The on and off handlers record the
 * state in the settings preferences ("modeState", "selected_mode") and start or stop
 * SchedulerService and OverlayService. onCreate reads those preferences once, so both handlers
 * work from the values as they were when the screen opened.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.Application;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.OverlayService;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.SchedulerService;

public final class ModesActivity extends BaseActivity {
  private ImageView backButton;
  private FrameLayout adContainer;

  private ImageView onButton, offButton;
  private LinearLayout modeLayout;
  private TextView detailText,titleText;
  /**
   * Copy of "switchTextValue", read once in onCreate; while it is false the on button only shows a
   * toast.
   */
  private boolean switchTextOn;
  /**
   * "selected_mode" as read in onCreate, or -1 when none was saved; -1 matches no index, so on a
   * first visit every mode shows as off.
   */
  private int savedMode;
  /**
   * One index serves all three arrays below and the overlay color array, so it must be 0 to 5; for
   * example, 2 selects the dark picture, "Dark Mode", its description and the third overlay color.
   */
  private int modeIndex;
  /**
   * The three arrays are parallel and must keep the same length and order.
   */
  static final int[] modeImages = {
    R.drawable.normal_mode_pic,
    R.drawable.rading_mode_pic,
    R.drawable.dark_mode_pic,
    R.drawable.stress_mode_pic,
    R.drawable.sleep_mode_pic,
    R.drawable.light_intensity_pic
  };
  static final String[] modeTitles = {
    "Normal Mode",
    "Reading Mode",
    "Dark Mode",
    "Stress Mode",
    "Sleep Mode",
    "Light Intensity"
  };
  private final String[] modeDescriptions = {
    "Adjust your screen color to reduce the blue light and helps your eyes to relax.",
    "Filter has a natural color so you can read news emails and websites clearly.",
    "Warm light night screen in order to ensure eye care against light blue wavelength from screen light.",
    "You can reduce the strain on your eyes easily.",
    "Screen shift to night mode to protect your eyes and relieve your eyes in no time.",
    "You can reduce the strain on your eyes easily."
  };
  private SharedPreferences prefs;
  /**
   * Copy of "modeState"; the on handler writes it false and the off handler writes it true, and
   * onCreate shows the on image only when it reads false.
   */
  private boolean modeOn;

  private void handleBackClick(View view) {
    super.onBackPressed();
  }

  /**
   * The handler saves this screen's index as "selected_mode" and removes the saved temperature and
   * color before Application.updateOverlay runs and the two services start, so any read during
   * those calls sees the new in-memory values. Intensity and brightness are removed only after the
   * overlay color is applied.
   */
  private static final void handleOnClick(ModesActivity activity, View view) {
    if (activity.switchTextOn) {
      ImageView imageView = activity.onButton;
      imageView.setImageResource(R.drawable.mode_on_bg);
      ImageView imageView2 = activity.offButton;
      imageView2.setImageResource(R.drawable.mode_off_bg);
      SharedPreferences sharedPreferences = activity.prefs;
      sharedPreferences.edit().putBoolean("modeState", false).apply();
      SharedPreferences sharedPreferences2 = activity.prefs;
      sharedPreferences2.edit().putInt("selected_mode", activity.modeIndex).apply();
      SharedPreferences sharedPreferences3 = activity.prefs;
      sharedPreferences3.edit().remove("selected_temperature").apply();
      SharedPreferences sharedPreferences4 = activity.prefs;
      sharedPreferences4.edit().remove("selected_color").apply();
      Application.updateOverlay(activity);
      Intent intent = new Intent(activity, SchedulerService.class);
      activity.startService(intent);
      Intent intent2 = new Intent(activity, OverlayService.class);
      activity.startService(intent2);
      activity.applyOverlayColor();
      SharedPreferences sharedPreferences5 = activity.prefs;
      sharedPreferences5.edit().remove("intensity_percent").apply();
      SharedPreferences sharedPreferences6 = activity.prefs;
      sharedPreferences6.edit().remove("brightness_percent").apply();
    } else {
      Toast.makeText(activity, "Please Enable first fro ON OFF Button from Main", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Unlike the on handler, this one keeps "selected_mode" and ignores switchTextOn, so switching
   * off always stops both services.
   */
  private static final void handleOffClick(ModesActivity activity, View view) {
    ImageView imageView = activity.onButton;
    imageView.setImageResource(R.drawable.mode_off_bg);
    ImageView imageView2 = activity.offButton;
    imageView2.setImageResource(R.drawable.mode_on_bg);
    SharedPreferences sharedPreferences = activity.prefs;
    sharedPreferences.edit().putBoolean("modeState", true).apply();
    Intent intent = new Intent(activity, SchedulerService.class);
    activity.stopService(intent);
    Intent intent2 = new Intent(activity, OverlayService.class);
    activity.stopService(intent2);
  }

  /**
   * Parses every color string of blue_light_mode_colors into an int array and stores the entry at
   * modeIndex as "overlay_color", then refreshes the overlay. An empty array, or one shorter than
   * modeIndex + 1, makes the lookup throw, and so does a string that Color.parseColor cannot read.
   */
  private final void applyOverlayColor() {
    DialogAction.overlayAlpha = 25;
    TypedArray obtainTypedArray = getResources().obtainTypedArray(R.array.blue_light_mode_colors);
    int[] iArr = new int[obtainTypedArray.length()];
    int length = obtainTypedArray.length();
    // With no entries the loop is skipped and iArr stays empty.
    if (length > 0) {
      int i = 0;
      while (true) {
        int i2 = i + 1;
        iArr[i] = Color.parseColor(obtainTypedArray.getString(i));
        if (i2 >= length) {
          break;
        }
        i = i2;
      }
    }
    obtainTypedArray.recycle();
    SettingsPrefs.getSettingsPrefs(this).edit().putInt("overlay_color", iArr[this.modeIndex]).apply();
    Application.updateOverlay(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modes);
    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.nativeAdView);
    this.adContainer = frameLayout;
    loadNativeAd(frameLayout);
    MobileAds.initialize(this);

    SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(this);
    this.prefs = settingsPrefs;
    this.modeOn = settingsPrefs.getBoolean("modeState", false);
    SharedPreferences sharedPreferences = this.prefs;
    this.switchTextOn = sharedPreferences.getBoolean("switchTextValue", false);
    SharedPreferences sharedPreferences2 = this.prefs;
    this.savedMode = sharedPreferences2.getInt("selected_mode", -1);
    Log.d("ModeStat", "onCreate: " + this.savedMode);
    this.modeLayout = (LinearLayout) findViewById(R.id.modeLayoutPic);
    this.titleText = (TextView) findViewById(R.id.modeTitle);
    this.detailText = (TextView) findViewById(R.id.detailModeText);
    this.offButton = (ImageView) findViewById(R.id.modeOFF);
    this.onButton = (ImageView) findViewById(R.id.modeON);
    // A missing extra falls back to 0, Normal Mode; a value outside 0 to 5 throws at the array
    // lookups below.
    this.modeIndex = getIntent().getIntExtra("position", 0);
    LinearLayout linearLayout = this.modeLayout;
    linearLayout.setBackgroundResource(this.modeImages[this.modeIndex]);
    TextView textView = this.titleText;
    textView.setText(this.modeTitles[this.modeIndex]);
    TextView textView2 = this.detailText;
    textView2.setText(this.modeDescriptions[this.modeIndex]);
    ImageView imageView = (ImageView) findViewById(R.id.backPressedImage);
    this.backButton = imageView;
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        handleBackClick(view);
      }
    });
    // The on image is shown only when the main switch is on, this is the saved mode and modeState
    // is false; the overlay color is then reapplied. Any other case, including another mode being
    // the saved one, shows off.
    if (this.switchTextOn && this.modeIndex == this.savedMode && !this.modeOn) {
      ImageView imageView2 = this.onButton;
      imageView2.setImageResource(R.drawable.mode_on_bg);
      ImageView imageView3 = this.offButton;
      imageView3.setImageResource(R.drawable.mode_off_bg);
      applyOverlayColor();
    } else {
      ImageView imageView4 = this.onButton;
      imageView4.setImageResource(R.drawable.mode_off_bg);
      ImageView imageView5 = this.offButton;
      imageView5.setImageResource(R.drawable.mode_on_bg);
    }
    ImageView imageView6 = this.onButton;
    imageView6.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        handleOnClick(ModesActivity.this, view);
      }
    });
    ImageView imageView7 = this.offButton;
    imageView7.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        handleOffClick(ModesActivity.this, view);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the overlay on every return to the screen, not only on creation.
    Application.updateOverlay(this);
  }
}
