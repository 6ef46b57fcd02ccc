/*
 * Draws one stroked arc per value, starting at the top of the circle and going clockwise. The
 * arrays are kept as given and read only in onDraw, which recomputes the sum on every frame. When
 * the parent leaves the size open, the view is a 150 dp square.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring chart: each value takes a share of the circle in proportion to the sum, drawn in the colour
 * at the same index. setValues and setColors take effect on startDraw().
 */
public class RingView extends View {
    public static final int DEFAULT_SIZE_DP = 150;
    public int[] values = new int[0];
    /**
     * Colours need not match the number of values, because onDraw cycles through them by index
     * modulo their count.
     */
    public int[] colors = new int[0];
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void startDraw() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize keeps 150 dp unless the parent fixes an exact size or allows less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long sum = 0;
        for (int value : values) {
            sum += value;
        }
        // Nothing is drawn when the total is zero or below or when no colours are set, which also
        // avoids dividing by zero.
        if (sum <= 0 || colors.length == 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // The ring is a sixth of the shorter side thick, and the oval is inset by half the stroke
        // so the stroke stays inside the view. For a 300×300 view the stroke is 50 and the oval
        // runs from 25 to 275.
        float stroke = size / 6f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // -90 degrees is the top of the circle.
        float start = -90;
        for (int i = 0; i < values.length; i++) {
            // Each value gets its share of 360 degrees: values {1, 3} give sweeps of 90 and 270.
            float sweep = 360f * values[i] / sum;
            paint.setColor(colors[i % colors.length]);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
