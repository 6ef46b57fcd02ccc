package me.pqpo.smartcameralib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for SmartCamera's MaskView: darkens the view outside a centred frame of the mask size,
 * draws the frame (line colour, width, corner radius) and, when on, a gradient scan line that moves
 * down the frame at the scan speed.
 */
public class MaskView extends View {

    private int maskWidth;
    private int maskHeight;
    private int maskLineWidth = 2;
    private int maskRadius = 5;
    private int maskLineColor = 0xFF00ADB5;
    private boolean showScanLine = true;
    private int scanLineColorStart = 0xFF00ADB5;
    private int scanLineColorEnd = 0x0000ADB5;
    private int scanSpeed = 6;
    private int scanGradientSpread = 80;
    private int scanLineTop;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        maskPaint.setColor(0x99000000);
    }

    public void setMaskLineColor(int color) {
        maskLineColor = color;
        invalidate();
    }

    public void setShowScanLine(boolean show) {
        showScanLine = show;
        invalidate();
    }

    public void setScanLineGradient(int startColor, int endColor) {
        scanLineColorStart = startColor;
        scanLineColorEnd = endColor;
        invalidate();
    }

    public void setMaskLineWidth(int width) {
        maskLineWidth = width;
        invalidate();
    }

    public void setMaskRadius(int radius) {
        maskRadius = radius;
        invalidate();
    }

    public void setScanSpeed(int speed) {
        scanSpeed = speed;
    }

    public void setScanGradientSpread(int spread) {
        scanGradientSpread = spread;
    }

    public void setMaskSize(int width, int height) {
        maskWidth = width;
        maskHeight = height;
        invalidate();
    }

    /**
     * The frame, in this view's coordinates.
     */
    RectF getMaskRect() {
        float left = (getWidth() - maskWidth) / 2f;
        float top = (getHeight() - maskHeight) / 2f;
        return new RectF(left, top, left + maskWidth, top + maskHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskWidth <= 0 || maskHeight <= 0) {
            return;
        }
        RectF rect = getMaskRect();
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRoundRect(rect, maskRadius, maskRadius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        linePaint.setColor(maskLineColor);
        linePaint.setStrokeWidth(maskLineWidth);
        canvas.drawRoundRect(rect, maskRadius, maskRadius, linePaint);
        if (showScanLine) {
            float bottom = rect.top + scanLineTop;
            float top = Math.max(rect.top, bottom - scanGradientSpread);
            scanPaint.setShader(new LinearGradient(0, top, 0, bottom, scanLineColorEnd, scanLineColorStart, Shader.TileMode.CLAMP));
            canvas.drawRect(rect.left, top, rect.right, bottom, scanPaint);
            scanLineTop = scanLineTop + scanSpeed > maskHeight ? 0 : scanLineTop + scanSpeed;
            if (isAttachedToWindow() && getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        }
    }
}
