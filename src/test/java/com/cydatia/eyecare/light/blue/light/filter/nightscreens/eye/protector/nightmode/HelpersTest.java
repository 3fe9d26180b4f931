/*
 * Checks the two helpers by their output alone: ShadowPainter's colour, the changes it makes to
 * the rectangles passed in, and the pixels it paints into a real bitmap under native graphics; and
 * ThemeOverlayWrapper's choice between returning the context as it is and wrapping it.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.shadow.ShadowPainter;
import com.google.android.material.theme.overlay.ThemeOverlayWrapper;

/** The two public helpers: ShadowPainter and ThemeOverlayWrapper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

  @Test
  public void shadowPainterDrawsFromBaseColour() {
    ShadowPainter painter = new ShadowPainter(Color.BLUE);
    // The shadow paint takes the base colour's RGB at alpha 68.
    assertEquals(Color.argb(68, 0, 0, 255), painter.getShadowPaint().getColor());
    Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    RectF edge = new RectF(0, 10, 20, 20);
    painter.drawEdge(canvas, new Matrix(), edge, 4);
    // drawEdge changes the rectangle in place, moving its top up by the elevation: 10 - 4 = 6.
    assertEquals(new RectF(0, 6, 20, 20), edge);
    // Clear (alpha 0) at the new top, shadow (alpha 68) at the bottom, in the base colour.
    assertEquals(Color.BLUE, bitmap.getPixel(5, 19) | 0xff000000);
    assertTrue(Color.alpha(bitmap.getPixel(5, 19)) > 60 && Color.alpha(bitmap.getPixel(5, 19)) <= 68);
    assertTrue(Color.alpha(bitmap.getPixel(5, 6)) <= 2);

    bitmap.eraseColor(0);
    RectF oval = new RectF(0, 0, 20, 20);
    painter.drawCorner(canvas, new Matrix(), oval, 8, 0, 90);
    // The oval grows by the elevation on every side: 0 - 8 = -8 and 20 + 8 = 28.
    assertEquals(new RectF(-8, -8, 28, 28), oval);
    // The arc itself stays clear; the band the elevation adds fades from shadow to clear.
    assertEquals(0, bitmap.getPixel(15, 12));
    assertEquals(Color.BLUE, bitmap.getPixel(20, 12) | 0xff000000);
    assertTrue(Color.alpha(bitmap.getPixel(20, 12)) > 50);
    assertEquals(0, Color.alpha(bitmap.getPixel(28, 12)));
  }

  @Test
  public void wrapContextAppliesOverlayOnce() {
    Context context = RuntimeEnvironment.getApplication();
    AttributeSet none = Robolectric.buildAttributeSet().build();
    // Without a materialThemeOverlay attribute, the same context comes back unwrapped.
    assertSame(context, ThemeOverlayWrapper.wrapContext(context, none, 0, 0));
    AttributeSet overlay = Robolectric.buildAttributeSet()
        .addAttribute(com.google.android.material.R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
        .build();
    Context wrapped = ThemeOverlayWrapper.wrapContext(context, overlay, 0, 0);
    assertEquals(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
    // A context already wrapped with the overlay is returned as it is, so the overlay is not
    // stacked twice.
    assertSame(wrapped, ThemeOverlayWrapper.wrapContext(wrapped, overlay, 0, 0));
  }
}
