/*
 * Adds spacing on every side of each list item, but only the first item gets top spacing, so
 * consecutive items are separated by one bottom spacing instead of two.
 */
package app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public ListSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        if (parent.getChildPosition(view) == 0) {
            outRect.top = spacing;
        }

        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
