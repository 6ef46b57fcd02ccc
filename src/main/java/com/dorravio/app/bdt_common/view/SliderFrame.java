/*
 * Slides the screen content right from the left edge and finishes the host Activity when it is let
 * go far enough. While enable is true, touches go to the ViewDragHelper. Its callback captures the
 * topmost child on an edge drag, and on release settles it either back to 0 or off to the full
 * width, setting closing. computeScroll steps that settle and, once it stops with closing set,
 * finishes the Activity with no transition.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Content frame of BaseActivity that closes the screen with a swipe from the left edge: the
 * content follows the finger and the Activity finishes when it is let go past a third of the
 * width. setEnbale(false) turns the gesture off.
 */
public class SliderFrame extends FrameLayout {
    public ViewDragHelper dragHelper;
    public boolean enable = true;
    public boolean closing = false;

    public SliderFrame(Context context) {
        this(context, null);
    }

    public SliderFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnbale(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true claims the gesture from ACTION_DOWN, so the later move and up events
        // reach the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (closing && getContext() instanceof Activity) {
            // Cleared first so a later computeScroll cannot finish the Activity a second time.
            closing = false;
            ((Activity) getContext()).finish();
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A plain touch on a child never starts a drag; only onEdgeDragStarted captures one.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (getChildCount() > 0) {
                // The last child is the one drawn on top, so it is the one that slides.
                dragHelper.captureChildView(getChildAt(getChildCount() - 1), pointerId);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Integer third of the width: at 1080 px the threshold is 360, so a release at left
            // 361 closes and one at 360 springs back.
            if (releasedChild.getLeft() > getWidth() / 3) {
                closing = true;
                dragHelper.settleCapturedViewAt(getWidth(), releasedChild.getTop());
            } else {
                dragHelper.settleCapturedViewAt(0, releasedChild.getTop());
            }
            // The redraw makes computeScroll run, which starts stepping the settle.
            invalidate();
        }
    }
}
