package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Helper class to draw shadow to the provided canvas.
 */
public class ShadowPainter {

    /**
     * Path of the corner arc, cut out of the corner shadow.
     */
    private final Path path = new Path();

    /**
     * Transparent paint used to draw the corner path.
     */
    private Paint clearPaint = new Paint();

    /**
     * Paint holding the current shadow color.
     */
    private final Paint shadowPaint = new Paint();

    /**
     * Paint used to draw the corner gradients.
     */
    private final Paint cornerPaint;

    /**
     * Paint used to draw the edge gradients.
     */
    private final Paint edgePaint;

    /**
     * Colors used when drawing a gradient and stops positions in range [0,1].
     */
    private int shadowColor, ambientColor, clearColor;
    /**
     * These arrays are static, so every instance shares them. Each draw call overwrites the colors
     * and cornerStops, and their contents only hold for that call.
     */
    private static final int[] edgeColors = new int[3];
    private static final float[] edgeStops = new float[]{0f, 0.5f, 1f};
    private static final int[] cornerColors = new int[4];
    private static final float[] cornerStops = new float[]{0f, 0f, 0.5f, 1f};

    /**
     * Uses black as the base color.
     */
    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int baseColor) {
        setBaseColor(baseColor);

        clearPaint.setColor(Color.TRANSPARENT);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        // Copies the dither flag and fill style from cornerPaint, so the two paints start out the
        // same.
        edgePaint = new Paint(cornerPaint);
    }

    /**
     * Draw a corner shadow.
     *
     * @param canvas      Canvas to draw to.
     * @param matrix      Transformation applied to the canvas before drawing.
     * @param oval        The oval bounds which will be used for arcTo() call to create the shadow mask.
     * @param elevation   The elevation of the rectangle. This is used as shadow radius.
     * @param startAngle  The start angle of the arc in degrees.
     * @param sweepAngle  The sweep angle in degrees. A negative sweep reverses the gradient colors and skips the mask.
     */
    public void drawCorner(Canvas canvas, Matrix matrix, RectF oval, int elevation, float startAngle, float sweepAngle) {
        // A negative sweep swaps the gradient so it runs from shadow at the edge to clear at the
        // center. It also leaves the oval its original size and skips the wedge mask.
        boolean negative = sweepAngle < 0;

        if (!negative) {
            // The path is reused across calls, so it is rewound first; otherwise the previous
            // corner's wedge would still be part of the mask.
            path.rewind();
            path.moveTo(oval.centerX(), oval.centerY());
            path.arcTo(oval, startAngle, sweepAngle);
            path.close();
            // Grows the caller's oval by the elevation on every side, so the gradient reaches past
            // the arc. Example: a 20-wide oval with elevation 8 becomes 36 wide, radius 18.
            oval.inset(-elevation, -elevation);

            cornerColors[0] = Color.TRANSPARENT;
            cornerColors[1] = shadowColor;
            cornerColors[2] = ambientColor;
            cornerColors[3] = clearColor;
        } else {
            cornerColors[0] = Color.TRANSPARENT;
            cornerColors[1] = clearColor;
            cornerColors[2] = ambientColor;
            cornerColors[3] = shadowColor;
        }

        // The path is already built and the oval already grown when this returns early on a zero
        // or negative width.
        float radius = (oval.width() / 2);
        if (radius <= 0) {
            return;
        }

        // Fraction of the radius covered by the arc itself. Example: radius 18, elevation 8 gives
        // 1 - 8/18 = 0.556, and the next stop is (1 - 0.556) / 2 + 0.556 = 0.778. The elevation
        // band then fades from shadow to ambient to clear.
        float midPointStop = 1 - ((float) elevation) / radius;

        cornerStops[1] = midPointStop;
        cornerStops[2] = (1f - midPointStop) / 2f + midPointStop;

        RadialGradient radialGradient = new RadialGradient(
                oval.centerX(),
                oval.centerY(),
                radius,
                cornerColors,
                cornerStops,
                Shader.TileMode.CLAMP
        );
        cornerPaint.setShader(radialGradient);

        canvas.save();
        canvas.concat(matrix);
        // The gradient is always circular, with radius taken from the width. Scaling y by
        // height/width stretches it to fit a non-square oval; for a square oval the factor is 1.
        canvas.scale(1f, oval.height() / oval.width());
        if (!negative) {
            // Cuts the arc wedge out of the drawing area, so the shadow appears only outside the
            // corner.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }
        canvas.drawArc(oval, startAngle, sweepAngle, true, cornerPaint);
        // Undoes the matrix, the scale and the clip together; without it they would leak into
        // later drawing on the canvas.
        canvas.restore();
    }

    /**
     * Draw an edge shadow.
     *
     * @param canvas    Canvas to draw to.
     * @param matrix    Transformation applied to the canvas before drawing.
     * @param bounds    The bounds of the edge, extended upward by the elevation.
     * @param elevation The elevation of the rectangle. This is used as shadow radius.
     */
    public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int elevation) {
        // Net effect is to move the top up by the elevation while the bottom stays put. Example:
        // top 10, bottom 20, elevation 4 becomes top 6, bottom 20. The caller's rect is changed in
        // place.
        bounds.bottom += (float)elevation;
        bounds.offset(0, (float)(-elevation));
        edgeColors[0] = clearColor;
        edgeColors[1] = ambientColor;
        edgeColors[2] = shadowColor;

        // Vertical gradient running from clear at the top, through ambient at the middle, to
        // shadow at the bottom.
        edgePaint.setShader(new LinearGradient(
                bounds.left, bounds.top, bounds.left, bounds.bottom,
                edgeColors, edgeStops, Shader.TileMode.CLAMP
        ));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, edgePaint);
        canvas.restore();
    }

    /**
     * @return {@link Paint} object holding the current shadow color.
     */
    public Paint getShadowPaint() {
        return shadowPaint;
    }

    /**
     * Set the color of the shadow with this function.
     *
     * @param baseColor The base color to convert shadow, ambient and clear colors from.
     */
    public void setBaseColor(int baseColor) {
        // The base color's own alpha is replaced. Shadow gets alpha 68 of 255, ambient 20 and
        // clear 0.
        this.shadowColor = ColorUtils.setAlphaComponent(baseColor, 68);
        this.ambientColor = ColorUtils.setAlphaComponent(baseColor, 20);
        this.clearColor = ColorUtils.setAlphaComponent(baseColor, 0);

        shadowPaint.setColor(shadowColor);
    }
}
