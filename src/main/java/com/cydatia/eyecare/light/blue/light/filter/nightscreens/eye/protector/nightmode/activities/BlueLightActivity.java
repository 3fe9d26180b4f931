/*
 * Every control on this screen writes its choice to the settings preferences and then starts a
 * service that reads those preferences back: OverlayService for the filter's on state and colour,
 * SchedulerService for the start and stop times. No value travels in the intents except the mode
 * position sent to ModesActivity. onCreate wires the lists and listeners, and onResume copies the
 * stored values back into the controls, so the preferences, not the views, hold the state. The two
 * seek bars sit in static fields so the colour dialog can reach them through Companion while this
 * screen is open.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Locale;

import app.adapter.MenuAdapter;
import app.dialogs.ColorPickerDialog;
import app.dialogs.RateDialog;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.Application;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.services.SchedulerService;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.views.BrightnessSeekBar;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.views.IntensitySeekBar;

import e.a.a.a.a.a_2;

/**
 * The main screen: the filter switch, the intensity and brightness bars, the colour temperatures
 * (MenuAdapter mode 101), the modes (102, with ModesActivity's own titles and pictures), the colour
 * dialog, the schedule and the drawer (103).
 */
public final class BlueLightActivity extends BaseActivity implements MenuAdapter.OnItemSelectedListener {

  /**
   * Hands the bars of the open main screen to ColorPickerDialog.
   */
  public static final Companion Companion = new Companion();
  /**
   * Set in each onCreate and read by Companion, so they hold whichever instance of this screen was
   * created last.
   */
  private static IntensitySeekBar intensitySeekBar;
  private static BrightnessSeekBar brightnessSeekBar;

  /**
   * The order must match R.array.blue_light_temperature_colors, since selectTemperature reads that
   * array at the same position.
   */
  private final String[] temperatureTitles = {"1200K", "1900K", "2700K", "3400K", "4000K"};
  private final String[] drawerTitles = {"Settings", "Rate us", "Share app", "More apps", "Privacy policy", "Exit"};
  private final int[] drawerIcons = {
    android.R.drawable.ic_menu_preferences, android.R.drawable.btn_star_big_on, android.R.drawable.ic_menu_share,
    android.R.drawable.ic_menu_more, android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_close_clear_cancel
  };
  // Position 0, Settings, opens a screen instead of a RateDialog.
  private final int[] drawerActions = {
    0, DialogAction.rate, DialogAction.share, DialogAction.moreApps, DialogAction.privacyPolicy, DialogAction.exit
  };
  private SharedPreferences prefs;
  private SwitchCompat filterSwitch;
  private DrawerLayout drawerLayout;
  private RecyclerView temperatureList, modesList, drawerList;
  private TextView startTimeText, stopTimeText;

  public static final class Companion {
    public final a_2 getIntensitySeekBar() {
      return intensitySeekBar;
    }

    public final a_2 getBrightnessSeekBar() {
      return brightnessSeekBar;
    }
  }

  @Override
  public void onItemSelected(int position, int mode) {
    // The mode is the number each MenuAdapter was built with in onCreate, so one listener serves
    // all three lists.
    if (mode == 101) {
      selectTemperature(position);
    } else if (mode == 102) {
      Intent intent = new Intent(this, ModesActivity.class);
      intent.putExtra("position", position);
      startActivity(intent);
    } else {
      drawerLayout.closeDrawer(GravityCompat.START);
      if (position == 0) {
        startActivity(new Intent(this, SettingsActivity.class));
      } else {
        // Positions 1 to 5 map through drawerActions; for example, position 2, Share app, opens
        // the dialog for DialogAction.share.
        showDialog(new RateDialog(this, drawerActions[position]));
      }
    }
  }

  /**
   * Stores the temperature's colour from R.array.blue_light_temperature_colors, which keeps the
   * order of temperatureTitles, and makes it the only active choice.
   */
  private void selectTemperature(int idx) {
    TypedArray colors = getResources().obtainTypedArray(R.array.blue_light_temperature_colors);
    // Each entry is read as a colour string and parsed, and the TypedArray is recycled right after
    // because it is not used again.
    int color = Color.parseColor(colors.getString(idx));
    colors.recycle();
    prefs.edit().putInt("selected_temperature", idx).putInt("overlay_color", color)
      .remove("selected_color").remove("selected_mode").apply();
    // The running service picks up the new overlay_color on this start and recolours its view.
    Application.startOverlayService(this);
  }

  /**
   * A transparent window background, and the dialog sized to its content.
   */
  private void showDialog(Dialog dialog) {
    dialog.show();
    Window window = dialog.getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Times are stored as minutes of the day; the schedule is set again after each change.
   */
  private void pickTime(String key, int defaultMinutes) {
    // Example: with nothing stored for start_time, the picker opens at 1320 minutes, shown as
    // 22:00; picking 07:30 stores 450.
    int minutes = prefs.getInt(key, defaultMinutes);
    new TimePickerDialog(this, (view, hour, minute) -> {
      prefs.edit().putInt(key, hour * 60 + minute).apply();
      showTimes();
      // Starting the scheduler again re-arms its alarms from the times just stored.
      startService(new Intent(this, SchedulerService.class));
    }, minutes / 60, minutes % 60, true).show();
  }

  private void showTimes() {
    startTimeText.setText(timeText(R.string.start_time, "start_time"));
    stopTimeText.setText(timeText(R.string.stop_time, "stop_time"));
  }

  private String timeText(int label, String key) {
    String text = getString(label);
    // A time never picked shows the label alone, matching SchedulerService, which sets no alarm
    // for it.
    if (!prefs.contains(key)) {
      return text;
    }
    int minutes = prefs.getInt(key, 0);
    // Example: 450 minutes gives the label followed by "  07:30"; Locale.US keeps the digits ASCII
    // whatever the device language.
    return String.format(Locale.US, "%s  %02d:%02d", text, minutes / 60, minutes % 60);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blue_light);
    prefs = SettingsPrefs.getSettingsPrefs(this);
    drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
    filterSwitch = (SwitchCompat) findViewById(R.id.switchOnOff);
    intensitySeekBar = (IntensitySeekBar) findViewById(R.id.intensitySeekBar);
    brightnessSeekBar = (BrightnessSeekBar) findViewById(R.id.brightnessSeekBar);
    startTimeText = (TextView) findViewById(R.id.startTimeText);
    stopTimeText = (TextView) findViewById(R.id.stopTimeText);

    // All five temperatures share one icon; the array only has to match the title count for the
    // adapter.
    int[] temperatureIcons = new int[temperatureTitles.length];
    Arrays.fill(temperatureIcons, android.R.drawable.ic_menu_view);
    temperatureList = (RecyclerView) findViewById(R.id.temperatureRecyclerView);
    temperatureList.setAdapter(new MenuAdapter(this, temperatureTitles, temperatureIcons, 101, this));
    modesList = (RecyclerView) findViewById(R.id.modesRecyclerView);
    modesList.setAdapter(new MenuAdapter(this, ModesActivity.modeTitles, ModesActivity.modeImages, 102, this));
    drawerList = (RecyclerView) findViewById(R.id.drawerRecyclerView);
    drawerList.setAdapter(new MenuAdapter(this, drawerTitles, drawerIcons, 103, this));

    findViewById(R.id.menuImage).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
    findViewById(R.id.colorButton).setOnClickListener(v -> showDialog(new ColorPickerDialog(this)));
    startTimeText.setOnClickListener(v -> pickTime("start_time", 22 * 60));
    stopTimeText.setOnClickListener(v -> pickTime("stop_time", 7 * 60));
    // The service reads switchTextValue on each start and adds or removes the overlay from it, so
    // the value must be saved before the start.
    filterSwitch.setOnCheckedChangeListener((button, isChecked) -> {
      prefs.edit().putBoolean("switchTextValue", isChecked).apply();
      Application.startOverlayService(this);
    });
  }

  /**
   * Shows the stored state, which other screens, the dialogs and the schedule may have changed.
   */
  @Override
  public void onResume() {
    super.onResume();
    // setChecked fires the listener above only when the state actually changes, for example when
    // the stored value is on and the switch is still off after onCreate; in that case the overlay
    // service is started again.
    filterSwitch.setChecked(prefs.getBoolean("switchTextValue", false));
    intensitySeekBar.setProgress(prefs.getInt("intensity_percent", 0));
    brightnessSeekBar.setProgress(prefs.getInt("brightness_percent", 0));
    showTimes();
    // switchSettings picks one of two fixed background colours, which is also applied to the
    // drawer list.
    int background = Color.parseColor(prefs.getBoolean("switchSettings", false) ? "#012333" : "#ffffff");
    findViewById(R.id.mainBackground).setBackgroundColor(background);
    drawerList.setBackgroundColor(background);
    // MenuAdapter reads the theme and the selection on each bind.
    temperatureList.getAdapter().notifyDataSetChanged();
    modesList.getAdapter().notifyDataSetChanged();
    drawerList.getAdapter().notifyDataSetChanged();
  }
}
