/*
 * Seek bar that saves the filter intensity percent and refreshes the overlay. Each user change
 * records the value, sets DialogAction.intensityChanged to 1 and restarts a 300 ms timer. When
 * dragging pauses, the task stores intensity_percent and filter_enabled, then restarts the overlay
 * service only if the stored switch is on.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.Application;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

import e.a.a.a.a.a_2;

public final class IntensitySeekBar extends a_2 {

    public IntensitySeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupProgressListener();
    }

    private void setupProgressListener() {
        IntensityListener listener = new IntensityListener();
        setOnProgressChangeListener(listener);
    }

    private final class IntensityListener implements a_2.g {

        private final SharedPreferences preferences = SettingsPrefs.getSettingsPrefs(getContext());
        private final Handler handler = new Handler(Looper.myLooper());
        private int progress, temperature;
        private boolean switchOn;

        // Saves the latest progress 300 ms after the last change
        private final Runnable applyTask = new Runnable() {

            @Override
            public void run() {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("intensity_percent", progress);
                switchOn = preferences.getBoolean("switchTextValue", false);
                temperature = preferences.getInt("selected_temperature", 0);
                // Unlike the brightness bar, this writes filter_enabled whatever the switch is:
                // any progress above 0 sets it, and 0 clears it.
                if (progress > 0) {
                    editor.putBoolean("filter_enabled", true);

                } else {
                    editor.putBoolean("filter_enabled", false);
                }
                // The values are applied before the service starts, so the service reads the new
                // intensity from memory.
                editor.apply();

                // The switch is read when the task runs, so a toggle made during the 300 ms wait
                // still decides whether the overlay is restarted.
                if (switchOn) {
                    Application.startOverlayService(getContext());
                } else {
                    // With the switch off the value is only stored, and the overlay is left alone.
                    Log.d("Off", "Blue Light is off: ");
                }
            }
        };


        @Override
        public void a(a_2 seekBar) {
        }

        @Override
        public void b(a_2 seekBar, int progress, boolean fromUser) {
            // Only user changes are handled, so progress set from code is neither saved nor
            // flagged.
            if (!fromUser) return;
            Log.d(IntensityListener.class.toString(), "onProgressChanged");

            this.progress = progress;
            DialogAction.intensityChanged = 1;
            Log.d("value", "onProgressChanged: " + progress);

            // Each change cancels the pending save and schedules a new one, so only the value held
            // 300 ms after the last change is written.
            handler.removeCallbacks(applyTask);
            handler.postDelayed(applyTask, 300);

        }

        @Override
        public void c(a_2 seekBar) {
        }


    }
}
