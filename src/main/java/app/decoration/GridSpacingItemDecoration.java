/*
 * Computes per-item offsets for a grid-style RecyclerView so that columns keep equal width and
 * neighbouring items are separated by spacing pixels; with includeEdge the outer edges also get
 * full spacing, otherwise only the inner gaps are spaced.
 */
package app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position 
        // Assumes items fill rows in adapter order, one span each.
        int column = position % spanCount; // item column
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the columns get left/right 30/10, 20/20 and
            // 10/30, so each inner gap is 10+20=30. Multiplying before the integer division limits
            // truncation.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing) 
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing) 
            if (position < spanCount) { // top edge 
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With the same numbers, the columns get 0/20, 10/10 and 20/0, so the outer edges stay
            // 0 and the inner gaps still sum to 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing) 
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /	 spanCount) * spacing) 
        }
    }

}
