/*
 * Draws a circular progress indicator: a light grey ring with a coloured arc drawn over it.
 * setRotationAngle clamps the arc's sweep and calls invalidate(). onDraw fits a square ring into
 * the padded content area and draws the full ring, then the arc starting at twelve o'clock. The
 * paint and oval are fields, reused on every draw instead of being allocated each time.
 */
package com.briverix.doctor.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.briverix.doctor.R;

/**
 * 环形进度：灰色底环上从顶部顺时针画出 rotationAngle 度的进度弧
 */
public class RoundProgressBar extends View {

    /**
     * An opaque ARGB colour for the background ring.
     */
    private static final int RING_COLOR = 0xFFE6E6E6;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int progressColor;
    /**
     * The sweep in degrees, kept between 0 and 360 by setRotationAngle. It starts at 0, so no arc
     * is drawn until it is set.
     */
    private int rotationAngle;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressColor = getResources().getColor(R.color.test_report_green_line);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置进度弧的角度，0~360（超出的按边界处理）
     */
    public void setRotationAngle(int rotationAngle) {
        // Out-of-range values are clamped: -20 becomes 0 and 400 becomes 360. invalidate() then
        // makes onDraw run with the new value.
        this.rotationAngle = Math.max(0, Math.min(360, rotationAngle));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height);
        // Skips drawing while the view has no content area, for example before layout or when the
        // padding takes up all the space.
        if (size <= 0) {
            return;
        }
        // 环宽为直径的 1/10，圆环居中
        float stroke = size / 10f;
        // The stroke is centred on the oval, so it is inset by half the stroke width. For a
        // 200×100 view with no padding: size=100, stroke=10, and the oval runs from (55,5) to
        // (145,95), so the ring's outer edge fills the centred 100×100 square.
        float left = getPaddingLeft() + (width - size) / 2f + stroke / 2;
        float top = getPaddingTop() + (height - size) / 2f + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        paint.setStrokeWidth(stroke);

        paint.setColor(RING_COLOR);
        // The full 360° grey ring is drawn first, so the progress arc is painted on top of it.
        canvas.drawArc(oval, 0, 360, false, paint);

        if (rotationAngle > 0) {
            paint.setColor(progressColor);
            // An angle of -90 starts the arc at the top, and a positive sweep runs clockwise. A
            // rotationAngle of 90 covers twelve o'clock to three o'clock, and 360 closes the ring.
            canvas.drawArc(oval, -90, rotationAngle, false, paint);
        }
    }
}
