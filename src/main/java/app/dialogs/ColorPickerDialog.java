/*
 * Shows a grid of preset overlay colors through ColorPickerAdapter, saves the user's choice in the
 * settings preferences and restarts the overlay service. A tap acts only when the saved
 * "switchTextValue" flag, read once in onCreate, is true; otherwise a toast asks the user to
 * enable it first. An accepted tap moves BlueLightActivity's two seek bars to values for that
 * position and clears the saved temperature and mode. It then either stores the resource color at
 * that position or, for the last entry, opens a free chooser whose color goes to onColorChosen.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorPickerAdapter;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities.BlueLightActivity;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.Application;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

import e.a.a.a.a.a_2;

public final class ColorPickerDialog extends Dialog {
    private ColorPickerAdapter colorAdapter;
    private Dialog dialog;
    private Activity activity;
    private CardView okButton;
    private CardView cancelButton;
    private SharedPreferences preferences;
    /**
     * Copy of "switchTextValue" taken in onCreate; a change to that preference while the dialog is
     * open is not seen by the tap listener.
     */
    private boolean enabled;
    private RecyclerView colorRecyclerView;

    /**
     * Handles a color from the free chooser. Unlike selectColor, it removes "selected_color"
     * instead of storing an index, since the color matches no preset position.
     */
    private static final void onColorChosen(ColorPickerDialog colorPickerDialog, int color) {
        SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(colorPickerDialog.activity);
        settingsPrefs.edit().putInt("overlay_color", color).apply();
        Application.startOverlayService(colorPickerDialog.activity);
        SharedPreferences preferences = SettingsPrefs.getSettingsPrefs(colorPickerDialog.getContext());
        preferences.edit().remove("selected_temperature").apply();
        preferences.edit().remove("selected_color").apply();
        Log.d("colorCode", "chooseColorPicker: " + Integer.toHexString(color));
        // The hex includes alpha, so opaque #faad73 shows as
        // "fffaad73".
        Toast.makeText(colorPickerDialog.activity, "Color" + Integer.toHexString(color), Toast.LENGTH_SHORT).show();
    }

    private static final void onOkChosen(DialogInterface dialog, int which, Integer[] allColors) {
    }

    private static final void onCancelChosen(DialogInterface dialog, int which) {
        // Do nothing
    }

    private final void showColorChooser() {
        // Of the handlers given to the builder, the lambda passed to j forwards a color to
        // onColorChosen, while the "ok" and "cancel" lambdas lead to empty methods.
        c.a.a.k.b_2 colorPickerBuilder = c.a.a.k.b_2.n(getContext());
        colorPickerBuilder.l("Choose color");
        colorPickerBuilder.g(Color.WHITE);
        colorPickerBuilder.m(c.a.a.c_2.c_3.FLOWER);
        colorPickerBuilder.c(12);
        colorPickerBuilder.j((selectedColor) -> onColorChosen(this, selectedColor));
        colorPickerBuilder.k("ok", (dialogInterface, i, allColors) -> onOkChosen(dialogInterface, i, allColors));
        colorPickerBuilder.i("cancel", (dialogInterface, i) -> onCancelChosen(dialogInterface, i));
        Dialog dialog = colorPickerBuilder.b();
        dialog.show();
    }

    /**
     * Hex strings the adapter shows, one per grid cell. overlayLevels and overlayOffsets are
     * indexed by the same position, so all three arrays must stay 15 entries long and in the same
     * order.
     */
    private String[] colorHexes;
    private int[] overlayLevels;
    private int[] overlayOffsets;

    public ColorPickerDialog(Activity mActivity) {
        super(mActivity);
        colorHexes = new String[] {
                "#faad73", "#f5c700", "#e45e00", "#d60b00",
                "#855500", "#b57d00", "#8500a5", "#b05e87",
                "#735759", "#968200", "#fa4600", "#fab46e",
                "#fac8a0", "#b43029", "#cfcfcf" };
        // Example: tapping position 5 sets the intensity bar to overlayOffsets[5] = 66 and the
        // brightness bar to overlayLevels[5] = 75.
        overlayLevels = new int[] { 30, 30, 30, 30, 30, 75, 30, 30, 35, 35, 49, 75, 30, 30, 30 };
        overlayOffsets = new int[] { 20, 20, 20, 20, 20, 66, 20, 20, 18, 18, 49, 66, 20, 25, 24 };
        activity = mActivity;
    }

    /**
     * Takes the preset color from the R.array.blue_light_color_picker resource, not from
     * colorHexes. That resource therefore needs an entry for every position the listener passes
     * here (0 to 13); a shorter array makes iArr[idx] throw.
     */
    private final void selectColor(int idx) {
        TypedArray obtainTypedArray = this.activity.getResources().obtainTypedArray(R.array.blue_light_color_picker);
        int[] iArr = new int[obtainTypedArray.length()];
        int length = obtainTypedArray.length();
        // Each entry goes through Color.parseColor, which throws on a malformed string. The length
        // check keeps the loop from reading index 0 of an empty array.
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
        // Recycled only after every entry has been copied into iArr, because the TypedArray cannot
        // be read once recycled.
        obtainTypedArray.recycle();
        SettingsPrefs.getSettingsPrefs(this.activity).edit().putInt("overlay_color", iArr[idx]).apply();
        Application.startOverlayService(this.activity);
        SharedPreferences preferences = SettingsPrefs.getSettingsPrefs(getContext());
        // Stores the position rather than the color under "selected_color", and clears
        // "selected_temperature" so that only this kind of selection stays saved.
        preferences.edit().putInt("selected_color", idx).apply();
        preferences.edit().remove("selected_temperature").apply();
    }

    private static final void onOkClicked(ColorPickerDialog colorPickerDialog, View v) {
        colorPickerDialog.dismiss();
    }

    private static final void onCancelClicked(ColorPickerDialog colorPickerDialog, View v) {
        colorPickerDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_color_picker);
        dialog = new Dialog(this.activity);
        dialog.setCancelable(false);
        okButton = (CardView) findViewById(R.id.okCardView);
        cancelButton = (CardView) findViewById(R.id.cancelCardView);
        SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(this.activity);
        this.preferences = settingsPrefs;
        this.enabled = settingsPrefs.getBoolean("switchTextValue", false);
        colorRecyclerView = (RecyclerView) findViewById(R.id.colorPickerRecyclerView);
        // The adapter only receives the hex strings; taps come back as a position through the
        // listener set below.
        colorAdapter = new ColorPickerAdapter(this.activity, this.colorHexes);
        RecyclerView recyclerView = colorRecyclerView;
        recyclerView.setAdapter(colorAdapter);
        FrameLayout frameLayout = okButton;
        frameLayout.setOnClickListener(v -> onOkClicked(this, v));
        FrameLayout frameLayout2 = cancelButton;
        frameLayout2.setOnClickListener(v -> onCancelClicked(this, v));
        ColorPickerAdapter adapter = this.colorAdapter;
        adapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int i) {
                if (enabled) {
                    BlueLightActivity.Companion companion = BlueLightActivity.Companion;
                    a_2 intensitySeekBar = companion.getIntensitySeekBar();
                    // The arrays are read at the tapped position before the branch on 14. The last
                    // entry therefore still moves the bars, to 24 and 30, even though its color
                    // then comes from the chooser.
                    intensitySeekBar.setProgress(overlayOffsets[i]);
                    a_2 brightnessSeekBar = companion.getBrightnessSeekBar();
                    brightnessSeekBar.setProgress(overlayLevels[i]);
                    preferences.edit().remove("selected_temperature").apply();
                    preferences.edit().remove("selected_mode").apply();
                    // the last entry opens the free color chooser
                    if (i == 14) {
                        showColorChooser();
                    } else {
                        selectColor(i);
                    }
                } else {
                    Toast.makeText(activity, "Please Enable first fro ON OFF Button", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
