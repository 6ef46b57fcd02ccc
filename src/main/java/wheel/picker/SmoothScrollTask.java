/*
 * Timer task that works off an initial pixel offset. Each run moves totalScrollY by a tenth of the
 * remaining offset, never less than one pixel, and asks the handler to redraw. Once the remaining
 * offset is within one pixel, or a non-looping wheel would reach either end, it cancels the
 * scheduled future and posts MSG_ITEM_SELECTED.
 */
package wheel.picker;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    public int offset;
    public int step;
    public int initialOffset;
    public final WheelView wheelView;

    public SmoothScrollTask(WheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.initialOffset = offset;
        // Integer.MAX_VALUE marks the offset as not yet loaded; the first run copies initialOffset
        // into it.
        this.offset = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (this.offset == Integer.MAX_VALUE) {
            this.offset = initialOffset;
        }
        // move a tenth of the remaining offset, at least one pixel
        this.step = (int) ((float) this.offset * 0.1F);
        if (this.step == 0) {
            if (this.offset < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }
        if (Math.abs(this.offset) <= 1) {
            this.wheelView.cancelFuture();
            this.wheelView.handler.sendEmptyMessage(WheelHandler.MSG_ITEM_SELECTED);
        } else {
            this.wheelView.totalScrollY =this.wheelView.totalScrollY + (float) this.step;
            if (!this.wheelView.isLoop) {
                // The scroll range runs from minus initPosition items to the last item minus
                // initPosition, both in pixels of itemHeight.
                float minScrollY = (-this.wheelView.initPosition) * this.wheelView.itemHeight;
                float maxScrollY = (float) ((this.wheelView.getItemsCount() - 1) - this.wheelView.initPosition);
                maxScrollY *= this.wheelView.itemHeight;
                // stop at either end when not looping
                if (this.wheelView.totalScrollY <= minScrollY || this.wheelView.totalScrollY >= maxScrollY) {
                    // Undoes the step so that totalScrollY stays inside the range before the wheel
                    // settles.
                    this.wheelView.totalScrollY -= (float) this.step;
                    this.wheelView.cancelFuture();
                    this.wheelView.handler.sendEmptyMessage(WheelHandler.MSG_ITEM_SELECTED);
                    return;
                }
            }
            this.wheelView.handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
            this.offset -= this.step;
        }
    }
}
