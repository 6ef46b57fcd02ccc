/*
 * A CoordinatorLayout behavior that ties its child's vertical shift to a sibling NestedScrollView.
 * At the scroll view's first observed position the child is shifted up by its own height. That
 * shift shrinks to zero as the scroll view's top rises to the child's height.
 */
package com.dorravio.app.home;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class SampleImageBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Zero means the starting gap has not been captured yet.
     */
    public float initialOffset;

    public SampleImageBehavior() {
    }

    public SampleImageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 依赖于NestedScrollView
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof NestedScrollView;
    }

    // 当我们滑动时，依赖的NestedScrollView改变，也会回调这个方法
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first change callback records the starting gap. Later calls compare against it.
        if (initialOffset == 0) {
            // 头部 handlebar 距离父容器底部的初始高度
            initialOffset = dependency.getY() - child.getHeight();
        }
        // 头部 handlebar 距离父容器底部的高度，当height = 0的时候，充分折叠
        float height = dependency.getY() - child.getHeight();
        // Clamping keeps the shift from reversing once the scroll view passes above the child's
        // height.
        if (height < 0) height = 0;
        // handlebar 的偏移量 = 头部高度 * ( height / initialOffset)
        float offset = child.getHeight() * (height / initialOffset);
        child.setTranslationY(-offset);
        return true;
    }

}
