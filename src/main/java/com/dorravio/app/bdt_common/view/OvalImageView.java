/*
 * Clips the drawn image to a rounded rectangle that covers the whole view, reusing one Path and
 * one RectF. The radius is recomputed from the display density on every frame.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners (goods pictures); the corner radius is RADIUS_DP.
 */
public class OvalImageView extends AppCompatImageView {
    public static final int RADIUS_DP = 6;
    public Path clipPath = new Path();
    public RectF rect = new RectF();

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 6 dp in pixels: at density 3 each corner radius is 18 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // The rectangle spans the full view, padding included, so the corners are cut at the
        // view's outer edge.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the image, so anything drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
