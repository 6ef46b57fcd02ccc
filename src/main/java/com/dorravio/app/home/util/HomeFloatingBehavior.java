/*
 * Fades a child view as a NestedScrollView sibling moves, using the first observed gap between
 * them as the full fade range.
 */
package com.dorravio.app.home.util;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class HomeFloatingBehavior extends CoordinatorLayout.Behavior<View> {

    public HomeFloatingBehavior() {
        super();
    }

    public float maxOffset;
    public HomeFloatingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // maxOffset is captured on the first call, and again on any later call while it is still
        // zero. Example: dependency y 500 and child height 100 give 400; at y 300 the offset is
        // 200 and alpha is 0.5; at y 100 the offset clamps to 0 and alpha is 1.
        if(maxOffset ==0){
            // 这是初始位置
            maxOffset = dependency.getY() - child.getHeight();
        }

        // 应该向下移动的距离
        float offset = dependency.getY()  - child.getHeight();
        if(offset < 0) {
            offset = 0;
        }
        child.setAlpha(1 - (offset)/ maxOffset);
        return true;
    }
}
