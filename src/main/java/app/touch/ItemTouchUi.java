/*
 * Contract for how a list item being moved is shown, hidden and drawn, with two draw hooks that
 * receive the same canvas, offsets, action state and active flag.
 */
package app.touch;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemTouchUi {

    
    void showView(View view);
    
    void drawIdle(Canvas canvas, RecyclerView recyclerView, View view, float dx, float dy, int actionState, boolean isCurrentlyActive);
    
    void hideView(View view);
    
    void drawActive(Canvas canvas, RecyclerView recyclerView, View view, float dx, float dy, int actionState, boolean isCurrentlyActive);
}
