package e.a.a.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the obfuscated library seek bar that IntensitySeekBar and BrightnessSeekBar extend;
 * no registry serves it. A platform SeekBar over 0..100 whose changes go to a listener {@link g}:
 * a on start of a drag, b on each progress change, c on its end.
 */
public class a_2 extends SeekBar {

    public a_2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setMax(100);
    }

    public void setOnProgressChangeListener(final g listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.b(a_2.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(a_2.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.c(a_2.this);
            }
        });
    }

    public interface g {
        void a(a_2 seekBar);

        void b(a_2 seekBar, int progress, boolean fromUser);

        void c(a_2 seekBar);
    }
}
