package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import wheel.picker.FlingListener;
import wheel.picker.ItemSelectRunnable;
import wheel.picker.SmoothScrollTask;
import wheel.picker.WheelFlingTask;
import wheel.picker.WheelHandler;
import widget.wheel.WheelDataSource;

/**
 * Stand-in for PickerView 3.x's WheelView: a vertical wheel of items (from a WheelDataSource, each
 * shown with the label after it) with the chosen one in the middle. Dragging scrolls it, a fling
 * keeps it turning, and on release it settles on the nearest item and tells the
 * OnItemSelectedListener. The fling, settling and selection steps are the library's own helpers,
 * which the project carries in wheel.picker (WheelFlingTask, SmoothScrollTask, WheelHandler,
 * ItemSelectRunnable, FlingListener); the members they reach are public here.
 */
public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private static final int VISIBLE_ITEMS = 7;

    public final WheelHandler handler;
    public OnItemSelectedListener onItemSelectedListener;
    public boolean isLoop = true;
    public float totalScrollY;
    public int initPosition;
    public float itemHeight;

    private final GestureDetector gestureDetector;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WheelView");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ScheduledFuture<?> future;
    private WheelDataSource adapter;
    private String label;
    private float previousY;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        float textSize = 18 * scaledDensity;
        paintOuterText.setTextSize(textSize);
        paintOuterText.setColor(0xFFA8A8A8);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setColor(0xFF2A2A2A);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(0xFFD5D5D5);
        itemHeight = textSize * 2.2f;
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelDataSource adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (initPosition >= count) {
            initPosition = Math.max(0, count - 1);
            totalScrollY = 0;
        }
        requestLayout();
        invalidate();
    }

    public WheelDataSource getAdapter() {
        return adapter;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            return (index % count + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Settles on the nearest item.
     */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        float remainder = (totalScrollY % itemHeight + itemHeight) % itemHeight;
        int offset = (int) (remainder > itemHeight / 2 ? itemHeight - remainder : -remainder);
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Keeps turning after a fling of the given speed.
     */
    public void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new WheelFlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            postDelayed(new ItemSelectRunnable(this), 200L);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += previousY - event.getRawY();
                previousY = event.getRawY();
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                break;
            // On release this stub only settles on the nearest item; the library also treats a
            // short tap as a click and scrolls the tapped item to the middle with ACTION.CLICK,
            // which never happens here.
            default:
                if (!flung) {
                    smoothScroll(ACTION.DAGGLE);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (paintCenterText.measureText("0000" + (label == null ? "" : label)) * 1.5f), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float firstLine = centerY - itemHeight / 2;
        float secondLine = centerY + itemHeight / 2;
        canvas.drawLine(0, firstLine, getWidth(), firstLine, paintIndicator);
        canvas.drawLine(0, secondLine, getWidth(), secondLine, paintIndicator);
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - steps * itemHeight;
        Paint.FontMetrics metrics = paintCenterText.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = initPosition + steps + i;
            if (isLoop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Items are drawn flat and evenly spaced, whereas the library draws them as if on a
            // turning drum, shrinking and bending those away from the middle.
            float y = centerY + i * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenterText : paintOuterText;
            canvas.drawText(adapter.getItem(index) + (label == null ? "" : label), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
