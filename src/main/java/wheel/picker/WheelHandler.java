/*
 * Dispatches the timer tasks' message codes. MSG_INVALIDATE redraws the wheel, MSG_FLING starts a
 * smooth scroll in FLING mode, MSG_ITEM_SELECTED calls the wheel's onItemSelected, and other codes
 * are ignored.
 */
package wheel.picker;

import android.os.Handler;
import android.os.Message;

import com.bigkoo.pickerview.lib.WheelView;

public final class WheelHandler extends Handler {
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_ITEM_SELECTED = 3000;

    public final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        // Posting messages from the timer tasks makes these view calls run on the handler's thread
        // instead of the timer thread.
        if (what != MSG_INVALIDATE) {
            if (what != MSG_FLING) {
                if (what == MSG_ITEM_SELECTED)
                    this.wheelView.onItemSelected();
            } else {
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
            }
        } else {
            this.wheelView.invalidate();
        }
    }
}
