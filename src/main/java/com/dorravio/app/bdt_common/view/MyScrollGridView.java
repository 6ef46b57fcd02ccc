/*
 * Grid view that grows to the full height of all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyScrollGridView extends GridView {

    public MyScrollGridView(Context context) {
        super(context);
    }

    public MyScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int distanceAdapter) {
        /* Integer.MAX_VALUE >> 2 代表可用的就是这么大了，就不用测量了 */
        distanceAdapter = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The parent's height limit is ignored, and shifting right by two keeps the size within
        // the bits MeasureSpec allows beside its mode.
        super.onMeasure(widthMeasureSpec, distanceAdapter);
    }
}
