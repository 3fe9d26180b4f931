/*
 * Seek bar that sets the screen brightness from the user's drags and saves the chosen percent.
 * When the stored switch is on, each user change sets the system brightness at once. Each change
 * also restarts a 300 ms timer, and the save runs only once dragging pauses.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

import e.a.a.a.a.a_2;

public final class BrightnessSeekBar extends a_2 {

    public BrightnessSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupProgressListener();
    }

    private void setupProgressListener() {
        a_2.g listener = new BrightnessListener();
        setOnProgressChangeListener(listener);
    }

    private final class BrightnessListener implements a_2.g {

        private final SharedPreferences preferences = SettingsPrefs.getSettingsPrefs(getContext());
        private final Handler handler = new Handler(Looper.myLooper());
        private int progress;
        /**
         * The stored switch, read on each drag and again when the save runs.
         */
        private boolean switchOn;

        // Saves the latest progress 300 ms after the last change
        private final Runnable applyTask = new Runnable() {

            @Override
            public void run() {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("brightness_percent", progress);
                switchOn = preferences.getBoolean("switchTextValue", false);
                // With the switch off, filter_enabled keeps its old value. With it on, any
                // progress above 0 sets it and 0 clears it.
                if (switchOn) {
                    if (progress > 0) {
                        editor.putBoolean("filter_enabled", true);
                    } else {
                        editor.putBoolean("filter_enabled", false);
                    }
                }
                editor.apply();

            }
        };

        @Override
        public void a(a_2 seekBar) {
        }

        @Override
        public void b(a_2 seekBar, int progress, boolean fromUser) {
            // Changes not made by the user are ignored, so progress set from code neither changes
            // the brightness nor saves it.
            if (!fromUser) return;
            Log.d(BrightnessListener.class.toString(), "onProgressChanged");

            this.progress = progress;
            switchOn = preferences.getBoolean("switchTextValue", false);
            if (switchOn) {
                // Writing system settings needs the write-settings permission. Without it the
                // SecurityException is swallowed and only the saved percent changes.
                try {
                    setScreenBrightness(progress);
                } catch (SecurityException ignored) {
                }
            }

            // Removing the pending task before posting makes a quick run of drags end in one save
            // of the last value.
            handler.removeCallbacks(applyTask);
            handler.postDelayed(applyTask, 300);

        }

        @Override
        public void c(a_2 seekBar) {
        }
    }

    public void setScreenBrightness(int progress) {
        // Maps a percent to the 0-255 system scale with integer division: 50 gives 12750/100 =
        // 127, and 100 gives 255.
        int brightness = (progress * 255) / 100;
        // Manual mode is set first, so automatic adjustment does not replace the level written
        // next.
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
}
