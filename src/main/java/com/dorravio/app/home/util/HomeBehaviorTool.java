/*
 * Coordinator behavior for a RelativeLayout child that accepts vertical nested scrolls but passes
 * their handling to the base class, so it does not move the child itself.
 */
package com.dorravio.app.home.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class HomeBehaviorTool extends CoordinatorLayout.Behavior<RelativeLayout> {



    /**
     * CoordinatorLayout needs this Context and AttributeSet constructor when the behavior is named
     * in a layout file.
     */
    public HomeBehaviorTool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public HomeBehaviorTool(){
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, RelativeLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Returning true for any gesture that includes the vertical axis makes the coordinator
        // deliver the pre-scroll and scroll calls below; horizontal-only scrolls are declined.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    @SuppressLint("NewApi")
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, RelativeLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, RelativeLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }
}
