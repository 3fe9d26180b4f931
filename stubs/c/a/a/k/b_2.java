package c.a.a.k;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import c.a.a.c_2.c_3;

/**
 * Stand-in for the obfuscated library's colour chooser dialog builder that ColorPickerDialog uses;
 * no registry serves it. The dialog shows the initial colour and {@code density} hues as swatches;
 * a tap picks one and hands it to the {@code j} listener, OK hands the picked colour and all
 * swatches to its listener, Cancel hands nothing.
 */
public class b_2 {

    private final Context context;
    private String title;
    private int initialColor, density;
    private e colorListener;
    private String okText, cancelText;
    private a okListener;
    private DialogInterface.OnClickListener cancelListener;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 n(Context context) {
        return new b_2(context);
    }

    public b_2 l(String title) {
        this.title = title;
        return this;
    }

    public b_2 g(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public b_2 m(c_3 wheelType) {
        return this;
    }

    public b_2 c(int density) {
        this.density = density;
        return this;
    }

    public b_2 j(e listener) {
        this.colorListener = listener;
        return this;
    }

    public b_2 k(String text, a listener) {
        this.okText = text;
        this.okListener = listener;
        return this;
    }

    public b_2 i(String text, DialogInterface.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public Dialog b() {
        final Integer[] colors = new Integer[density + 1];
        final int[] picked = {initialColor};
        colors[0] = initialColor;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i <= density; i++) {
            if (i > 0) {
                colors[i] = Color.HSVToColor(new float[] {360f * (i - 1) / density, 1f, 1f});
            }
            final int color = colors[i];
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                picked[0] = color;
                for (int s = 0; s < grid.getChildCount(); s++) {
                    grid.getChildAt(s).setAlpha(grid.getChildAt(s) == v ? 1f : 0.4f);
                }
                if (colorListener != null) {
                    colorListener.a(color);
                }
            });
            grid.addView(swatch, size, size);
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (okListener != null) {
                        okListener.a(dialog, picked[0], colors);
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }

    /** Told of each colour the user taps. */
    public interface e {
        void a(int color);
    }

    /** Told of the picked colour and all swatches when OK is pressed. */
    public interface a {
        void a(DialogInterface dialog, int color, Integer[] allColors);
    }
}
