/*
 * Three ItemTouchUi strategies for a RecyclerView item being moved. VisibilityUi redraws the item
 * into the canvas at the offset: drawIdle draws it for every action state except 2 and drawActive
 * only for state 2, so exactly one of them draws per call pair. TranslationUi moves the view
 * itself by setting its translation, and showView undoes that. ElevationUi also raises the item
 * above its siblings while it is active, keeping the old elevation in a view tag that showView
 * restores and clears.
 */
package app.touch;

import android.graphics.Canvas;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.support.v4.view.ViewCompat;

/**
 * Default implementations of the different interaction UIs.
 */
public class ItemTouchUiImpls {

    /**
     * ItemTouchUI implementation which changes the visibility on idle and selected.
     */
    public static class VisibilityUi implements ItemTouchUi {

        /**
         * Translating the canvas first makes drawChild paint the item shifted by dx and dy. save
         * and restore keep the shift from affecting later drawing on the same canvas.
         */
        private void drawChildOffset(
                Canvas canvas, RecyclerView recyclerView, View selected, float dx, float dy) {
            canvas.save();
            canvas.translate(dx, dy);
            recyclerView.drawChild(canvas, selected, 0L);
            canvas.restore();
        }

        @Override
        public void showView(View view) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideView(View view) {
            // INVISIBLE rather than GONE keeps the view's space in the layout while the offset
            // copy is drawn.
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void drawIdle(Canvas canvas, RecyclerView recyclerView, View selected, float dx, float dy, int actionState, boolean isCurrentlyActive) {
            // action state 2 is drawn by drawActive instead
            if (actionState != 2) {
                drawChildOffset(canvas, recyclerView, selected, dx, dy);
            }
        }

        @Override
        public void drawActive(Canvas canvas, RecyclerView recyclerView, View selected, float dx, float dy, int actionState, boolean isCurrentlyActive) {
            if (actionState == 2) {
                drawChildOffset(canvas, recyclerView, selected, dx, dy);
            }
        }
    }

    /**
     * Translates the view to where the user is scrolling.
     */
    public static class TranslationUi implements ItemTouchUi {

        /**
         * Resetting both translations to 0 returns the view to its laid-out position after
         * drawIdle has moved it.
         */
        @Override
        public void showView(View view) {
            ViewCompat.setTranslationX(view, 0f);
            ViewCompat.setTranslationY(view, 0f);
        }

        /**
         * Nothing to hide, because this strategy moves the view itself instead of drawing a copy.
         */
        @Override
        public void hideView(View view) {

        }

        /**
         * Applies the offset for every action state as the view's own translation, so the list's
         * normal drawing shows it moved and the canvas is left untouched.
         */
        @Override
        public void drawIdle(Canvas canvas, RecyclerView recyclerView, View selected, float dx, float dy, int actionState, boolean isCurrentlyActive) {
            ViewCompat.setTranslationX(selected, dx);
            ViewCompat.setTranslationY(selected, dy);
        }

        @Override
        public void drawActive(Canvas canvas, RecyclerView recyclerView, View selected, float dx, float dy, int actionState, boolean isCurrentlyActive) {
            // draw nothing since idle does the same work.
        }
    }

    /**
     * Same as the translation but also elevates the view on selection.
     */
    public static class ElevationUi extends TranslationUi {

        /**
         * Returns the largest ViewCompat.s value among all children except itemView. It returns 0 when
         * there are no other children or none is higher.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            final int childCount = recyclerView.getChildCount();
            // Starting at 0 means negative elevations never win. For example, other children at 2
            // and 6 give 6.
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void showView(View view) {
            // Only a Float tag, the kind drawIdle stores, is restored. Any other value is ignored
            // and then cleared below.
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, ((Float) tag));
            }
            // Clearing the tag lets the next active move record a fresh original elevation.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.showView(view);
        }

        @Override
        public void drawIdle(Canvas canvas, RecyclerView recyclerView, View selected, float dx, float dy, int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                Object originalElevation = selected.getTag(R.id.item_touch_helper_previous_elevation);
                // The tag doubles as a raised flag. Only the first active frame stores the
                // original and raises the view, so later frames don't keep stacking elevation.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(selected);
                    // One above the highest other child puts the item above all of them. For
                    // example, children at 0 and 4 give 5.
                    float newElevation = 1f + findMaxElevation(recyclerView, selected);
                    ViewCompat.setElevation(selected, newElevation);
                    selected.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.drawIdle(canvas, recyclerView, selected, dx, dy, actionState, isCurrentlyActive);
        }
    }

}
