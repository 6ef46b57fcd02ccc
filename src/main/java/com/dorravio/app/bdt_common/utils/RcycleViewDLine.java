/*
 * Item decoration for a RecyclerView whose layout manager must be a GridLayoutManager, since both
 * callbacks cast to it. getItemOffsets reserves leftRight pixels horizontally and topBottom pixels
 * vertically around each cell, adding a right or bottom edge only on the outer column or row.
 * onDraw then paints mDivider, a ColorDrawable of the given color, into those gaps: a line between
 * rows and a line beside each cell, mirrored when the grid scrolls horizontally. A color of 0
 * leaves mDivider null, which turns drawing off while keeping the spacing.
 */
package com.dorravio.app.bdt_common.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RcycleViewDLine extends RecyclerView.ItemDecoration {

    public int leftRight;
    public int topBottom;
    public Drawable mDivider;

    public RcycleViewDLine(int leftRight, int topBottom, int valueColor) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        if (valueColor != 0) {
            mDivider = new ColorDrawable(valueColor);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        int spanCount = layoutManager.getSpanCount();
        // spare is the number of items in an incomplete last row or column. For example, 10 items
        // in 3 spans gives 1, and 9 items gives 0.
        int spare = itemCount % spanCount;
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // Only the last row gets bottom space. With 9 items and 3 spans, positions above 9 - 3
            // - 1 = 5 (6, 7 and 8) qualify; with 10 items, spare is 1 and only position 9 does.
            if (spare == 0) {
                if (childAdapterPosition > itemCount - layoutManager.getSpanCount() - 1) {
                    outRect.bottom = topBottom;
                }
            } else {
                if (childAdapterPosition > itemCount - spare - 1) {
                    outRect.bottom = topBottom;
                }
            }
            // The column comes from the position modulo the span count, without reading span
            // sizes.
            if ((childAdapterPosition + 1) % (layoutManager.getSpanCount()) == 0) {// 最后一列设置右边距
                outRect.right = leftRight;
            }
            // Every cell gets top and left space. Together with the last row's bottom and the last
            // column's right, every outer edge of the grid has a gap.
            outRect.top = topBottom;
            outRect.left = leftRight;
        } else {
            // Horizontal grids mirror this: the last column of items gets right space, and every
            // spanCount-th item, which ends a column, gets bottom space.
            if (spare == 0) {
                if (childAdapterPosition > itemCount - layoutManager.getSpanCount() - 1) {
                    outRect.right = leftRight;
                }
            } else {
                if (childAdapterPosition > itemCount - spare - 1) {
                    outRect.right = leftRight;
                }
            }
            if ((childAdapterPosition + 1) % (layoutManager.getSpanCount()) == 0) {// 每列最后一个设置下边距
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        // Nothing is drawn without a divider color or with no laid-out children; the offsets from
        // getItemOffsets still apply.
        if (mDivider == null || layoutManager.getChildCount() == 0)
            return;
        int spanCount = layoutManager.getSpanCount();
        int childCount = parent.getChildCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                // Horizontal shift used to place the vertical line in the gap. For example, left
                // decoration 10, right 0, spanCount 3 and leftRight 10 give (10 * 3 / 4 + 1 - 10)
                // / 2 = -0.75.
                float removalParameterLeft = (((layoutManager.getLeftDecorationWidth(child)
                        + layoutManager.getRightDecorationWidth(child)) * spanCount / ((float) spanCount + 1) + 1) - leftRight) / 2;

                // The expression is all int, so the division truncates before the float
                // conversion. For example, bottom decoration 0 and topBottom 10 give (0 + 1 - 10)
                // / 2 = -4.
                float removalParameterTop = (layoutManager.getBottomDecorationHeight(child) + 1 - topBottom) / 2;
                //获取当前view的position
                int position = parent.getChildAdapterPosition(child);
                //获取当前view所占用的spanSize
                int spanSize = spanSizeLookup.getSpanSize(position);
                //获取当前view所占的位置
                int index = spanSizeLookup.getSpanIndex(position, layoutManager.getSpanCount());
                //判断当前view是不是第一行
                boolean isFristLine = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;

                // The row line is drawn once per row, by the cell at span index 0, and never above
                // the first row. It is topBottom tall and ends removalParameterTop above the
                // child's top.
                if (!isFristLine && index == 0) {//当前view不是第一行，并且是所占用是第一位
                    int left = layoutManager.getLeftDecorationWidth(child);
                    // The line runs from the left decoration width to the parent width minus that
                    // same width.
                    int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                    int top = (int) (child.getTop() - removalParameterTop) - topBottom;
                    int bottom = top + topBottom;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

                // A cell ends its row when its span index plus span size reaches spanCount, so
                // wide cells count correctly here.
                boolean isLastColumn = index + spanSize == spanCount;//是否是最后一列
                if (!isLastColumn) {
                    // A vertical line leftRight wide sits right of the cell, shifted by
                    // removalParameterLeft. Its top reaches into the row gap except on the first
                    // row.
                    final int left = (int) (child.getRight() + removalParameterLeft);
                    final int right = left + leftRight;
                    int top = child.getTop();
                    if (!isFristLine) {
                        top = (int) (top - removalParameterTop);
                    }

                    final int bottom = (int) (child.getBottom() + removalParameterTop);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                //用来消除Margin的间距，可能不准确 也可能这个条件在不同的项目中不能契合当前项目  参数可自定义
                float removalParameterLeft = (layoutManager.getRightDecorationWidth(child) + 1 - leftRight) / 2;
                // Vertical counterpart of the left correction above, built from the top and bottom
                // decorations and topBottom.
                float removalParameterTop = ((layoutManager.getTopDecorationHeight(child)
                        + layoutManager.getBottomDecorationHeight(child)) * spanCount / ((float) spanCount + 1) - topBottom) / 2;
                //获取当前view的position
                int position = parent.getChildAdapterPosition(child);
                //获取当前view所占用的spanSize
                int spanSize = spanSizeLookup.getSpanSize(position);
                //获取当前view所占的位置
                int index = spanSizeLookup.getSpanIndex(position, layoutManager.getSpanCount());
                //判断当前view是不是第一列
                boolean isFristLine = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;

                // A vertical line is drawn left of each column group's first cell, skipped for the
                // first group. It runs from the right decoration width down to the parent height
                // minus the top decoration height.
                if (!isFristLine && index == 0) {//不是第一列且占第一位时绘制左边线
                    final int left = (int) (child.getLeft() - removalParameterLeft) - leftRight;
                    final int top = layoutManager.getRightDecorationWidth(child);
                    final int right = left + leftRight;
                    final int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                // Cells that do not end their span group get a topBottom-tall line under them,
                // reaching left into the gap except in the first group.
                if (!(index + spanSize == spanCount)) {//不是最后一行时绘制下边线
                    int left = child.getLeft();
                    if (!isFristLine) {
                        left = (int) (left - removalParameterLeft);
                    }
                    final int right = (int) (child.getRight() + removalParameterLeft);
                    final int top = (int) (child.getBottom() + removalParameterTop);
                    final int bottom = top + topBottom;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }

    }
}
