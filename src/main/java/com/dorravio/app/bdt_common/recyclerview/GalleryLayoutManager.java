/*
 * Lays items out in one horizontal strip and scrolls it like a carousel, scaling and fading each
 * item by its distance from a center point. onLayoutChildren first stores every item's rectangle,
 * in strip coordinates, in itemRects and the strip length in totalWidth, then
 * transformVisibleItems re-adds only the items that overlap the visible window. Scrolling moves
 * scrollOffset and reruns the same transform, so layout must have run first for the rectangles to
 * exist.
 */
package com.dorravio.app.bdt_common.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class GalleryLayoutManager extends RecyclerView.LayoutManager {
    public int totalWidth;
    public int scrollOffset;
    public SparseArray<Rect> itemRects = new SparseArray<>();
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 当前scrollX为offset, 即horizontalScrollOffset
        // 当前scrollY为0,即verticalScrollOffset

        // 实际要滑动的距离
        int travel = dx;

        // 如果滑动到最左边
        if (scrollOffset + dx < 0) {
            travel = -scrollOffset;
        }
        // 如果滑动到最右边
        else if (scrollOffset + dx > totalWidth - getWidth()) {
            // Clamp at the right end: with totalWidth 1200, a 1000-pixel view, scrollOffset 150
            // and dx 100, travel becomes 50 and the offset stops at 200.
            travel = totalWidth - getWidth() - scrollOffset;
        }
        // 将所有子视图平移 -travel
        offsetChildrenHorizontal(-travel);
        transformVisibleItems(recycler , state);
        scrollOffset += travel;
        return travel;
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        layoutItems(recycler);
        transformVisibleItems(recycler , state);
    }
    private void layoutItems(final RecyclerView.Recycler recycler) {
        totalWidth = (int) (getWidth()*0.1);
        for (int i = 0 ; i < getItemCount() ; i++) {
            View scrap = recycler.getViewForPosition(i);
            addView(scrap);
            // The width and height passed count as space already used, so each child is measured
            // against the remaining 70% of the width and 90% of the height.
            measureChildWithMargins(scrap, (int) (getWidth() * 0.3), (int) (getHeight() * 0.1));
            calculateItemDecorationsForChild(scrap, new Rect());
            int width = getDecoratedMeasuredWidth(scrap);
            int height = getDecoratedMeasuredHeight(scrap);
            Rect rect = itemRects.get(i);
            if (rect == null) {
                rect = new Rect();
            }
            // Each item starts where the previous one ended and is centered vertically: a view
            // height of 800 and an item height of 400 give top 200 and bottom 600.
            rect.set(totalWidth, (
                            getHeight() - height)/2,
                    totalWidth + width,
                    (
                            getHeight() + height)/2);
            totalWidth += width;
            itemRects.put(i , rect);
        }
        totalWidth = (int) (totalWidth + getWidth()*0.1);
    }
    private void transformVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || state.isPreLayout())
            return;
        // Every attached view goes to the scrap first, so after the loop only the items that
        // overlap the visible window are attached.
        detachAndScrapAttachedViews(recycler);
        // 屏幕显示区域的矩形
        Rect displayFrame = new Rect(
                scrollOffset,
                0,
                scrollOffset + getWidth(),
                getHeight());
        // 将所有在屏幕上的item进行缩放，透明度变换
        for (int i = 0 ; i < getItemCount() ; i++) {
            Rect rect = itemRects.get(i);
            if (Rect.intersects(displayFrame, rect)) {
                View child = recycler.getViewForPosition(i);
                measureChildWithMargins(child, (int) (getWidth() * 0.3), (int) (getHeight() * 0.1));
                addView(child);
                Rect originalRect = itemRects.get(i);
                // 缩放 alpha表示透明度
                double originalCardMidX = originalRect.left + getWidth() * 0.35 - getWidth() * 0.5;
                float distanceFromCenter = (float) (originalCardMidX - scrollOffset);
                float ratio = Math.abs(distanceFromCenter) / getScaleRange();
                // Alpha drops by half the ratio and scale by ratio * 0.2 / 0.9: a distance of 350
                // in a 1000-pixel view gives ratio 0.5, alpha 0.75 and scale about 0.889.
                child.setAlpha(1.0f - ratio * 0.5f);
                ratio = ratio * 0.2f;
                child.setScaleX(1.0f - ratio / 0.9f);
                child.setScaleY(1.0f - ratio / 0.9f);
                int offsetX = originalRect.left - scrollOffset;
                layoutDecoratedWithMargins(child, offsetX,
                        originalRect.top,
                        originalRect.right - scrollOffset,
                        originalRect.bottom);
            }
        }
    }
    private float getScaleRange() {
        return (float) (getWidth()*0.7);
    }
}
