/*
 * Moves a view up by part of its height as a NestedScrollView it depends on changes position in a
 * CoordinatorLayout. The first nonzero distance becomes the base that later translations scale
 * against.
 */
package com.dorravio.app.bdt_common.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class SampleImageBehavior extends CoordinatorLayout.Behavior<View> {
    // 首次回调时记录的滚动距离，作为平移比例的基准
    public float scrollRange;

    public SampleImageBehavior() {
    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout attribute.
     */
    public SampleImageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // 依赖 NestedScrollView
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (scrollRange == 0)
            scrollRange = dependency.getY() - child.getHeight();
        float delta = dependency.getY() - child.getHeight();
        delta = delta < 0 ? 0 : delta;

        // Example: with child height 200 and first dependency y 800, scrollRange is 600. At y 500,
        // delta is 300, so the child moves -(300/600)*200 = -100. A zero base gives no offset
        // rather than a division by zero.
        child.setTranslationY(scrollRange == 0 ? 0 : -(delta / scrollRange) * child.getHeight());
        return true;
    }
}
