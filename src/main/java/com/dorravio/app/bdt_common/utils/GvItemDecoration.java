/*
 * Reserves a gap of `size` pixels to the right of and below each child, then paints the theme
 * divider drawable into those gaps. The constructor fixes `size` once, from the drawable's
 * intrinsic height plus `spaceDp` converted to pixels. `getItemOffsets` and `onDraw` both read
 * that value, so the painted strips fill exactly the space left between cells.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: the theme's list divider under and to the right of every cell, widened by
 * spaceDp.
 */
public class GvItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public int size;

    public GvItemDecoration(Context context, int spaceDp) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // Drawables without a fixed size report an intrinsic height of -1 or 0, so the line is at
        // least 1 pixel. For example, height 2 with spaceDp 4 at density 2.0 gives size 2 + 8 =
        // 10.
        int line = divider != null ? Math.max(1, divider.getIntrinsicHeight()) : 1;
        // The cast truncates, so spaceDp 3 at density 1.5 adds 4 pixels, not 4.5.
        size = line + (int) (spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom are reserved, so the top row and left column get no outer gap.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a theme divider the gaps are still reserved but stay empty.
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Extending by `size` makes the horizontal strip also cover the corner below the
            // vertical strip.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + size);
            divider.draw(c);
            int vTop = child.getTop() - params.topMargin;
            int vLeft = child.getRight() + params.rightMargin;
            divider.setBounds(vLeft, vTop, vLeft + size, child.getBottom() + params.bottomMargin);
            divider.draw(c);
        }
    }
}
