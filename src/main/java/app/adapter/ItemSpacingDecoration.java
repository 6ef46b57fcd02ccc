/*
 * Adds a fixed gap to the left and bottom of every item, and computes a column for each item as
 * its adapter position modulo 2.
 */
package app.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions 0 and 1 both get left spacing. Only NO_POSITION (-1, where -1 % 2 is -1)
        // reaches the default case and gets right spacing instead.
        int spanIndex = position % 2;

        switch (spanIndex) {
            case 0:
                outRect.left = spacing;
                break;
            case 1:
                outRect.left = spacing;
                break;
            default:
                outRect.right = spacing;
                break;
        }
        // 设置底部间距
        outRect.bottom = spacing;
    }
}
