/*
 * Relative layout that claims every touch event in onInterceptTouchEvent, so none of its children
 * can react to taps, and any scrolling view inside it is blocked.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 用于拦截滑动事件的布局
 */

public class InterceptRelativeLayout extends RelativeLayout {

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
