/*
 * Computes a view's rectangle inside an ancestor by adding up position offsets along the view
 * tree.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewRectHelper {
    public static final String NO_SAVE_STATE_TAG = "NoSaveStateFrameLayout";
    /**
     * 获得childRect相对parent的Rect
     */
    public  static Rect getRelativeRect(View parent,View child){
        if(child==null ||parent==null)
            throw  new IllegalArgumentException("parent and child can not be null .");
        View decorView=null;
        Context context = child.getContext();
        if(context instanceof Activity){
            Activity activity=(Activity)context;
            decorView=activity.getWindow().getDecorView();
        }
         Rect rect=new Rect();
        Rect tempRect=new Rect();
        if(child==parent){
            // A view compared with itself gets its own hit rect, which is in its parent's
            // coordinates, not based at zero.
            child.getHitRect(rect);
            return rect;
        }
        View v=child;
        // Each step adds v's hit-rect left and top, its position within its own parent, then moves
        // up: a child at left 10 in a layout at left 20 inside parent gives left 30. The walk also
        // stops at the decor view, so a parent outside that chain yields coordinates relative to
        // the decor view.
        while(v!=decorView && v!=parent){
            v.getHitRect(tempRect);
            if(!NO_SAVE_STATE_TAG.equals(v.getClass().getSimpleName())) {
                rect.left += tempRect.left;
                rect.top += tempRect.top;
            }
            v =(View) v.getParent();
            if(v==null)
                throw  new IllegalArgumentException("the view is not showing in the window!");
            // When v is a ViewPager page, the walk jumps straight to the ViewPager, so the page's
            // own left offset inside the pager is never added.
            if(v.getParent()!=null && v.getParent() instanceof ViewPager)
                v=(View)v.getParent();
        }
        // The size comes from the measured width and height, so before the child is measured the
        // rect has zero width and height.
        rect.right=rect.left+child.getMeasuredWidth();
        rect.bottom=rect.top+child.getMeasuredHeight();
        return  rect;
    }
}
