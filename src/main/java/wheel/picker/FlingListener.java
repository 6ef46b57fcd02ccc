/*
 * Forwards a fling gesture's vertical velocity to WheelView.scrollBy and reports the fling as
 * consumed. Horizontal velocity and both motion events are ignored.
 */
package wheel.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bigkoo.pickerview.lib.WheelView;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public FlingListener(WheelView wheelview) {
        this.wheelView = wheelview;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX, float velocityY) {
        this.wheelView.scrollBy(velocityY);
        return true;
    }
}
