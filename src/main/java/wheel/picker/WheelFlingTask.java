/*
 * Timer task that animates a fling. On the first run the velocity is clamped to ±2000; each run
 * then moves totalScrollY by velocity×10/1000 pixels and brings the speed 20 closer to zero. Once
 * the speed is at most 20, it cancels the future and posts MSG_FLING so the handler can
 * smooth-scroll. A non-looping wheel that reaches an end is pinned there with a velocity of ±40,
 * which the next decrement lowers to the stop threshold.
 */
package wheel.picker;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    public float velocity;
    public final float initialVelocity;
    public final WheelView wheelView;

    public WheelFlingTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
        // marks the velocity as not yet initialised
        this.velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (this.velocity == Integer.MAX_VALUE) {
            if (Math.abs(this.initialVelocity) > 2000F) {
                if (this.initialVelocity > 0.0F) {
                    this.velocity = 2000F;
                } else {
                    this.velocity = -2000F;
                }
            } else {
                this.velocity = this.initialVelocity;
            }
        }
        if (Math.abs(this.velocity) >= 0.0F && Math.abs(this.velocity) <= 20F) {
            this.wheelView.cancelFuture();
            this.wheelView.handler.sendEmptyMessage(WheelHandler.MSG_FLING);
            return;
        }
        // A velocity of 1500 gives 15 pixels per run; a velocity of 60 gives 0, because 0.6
        // truncates.
        int pixels = (int) ((velocity * 10F) / 1000F);
        wheelView.totalScrollY = wheelView.totalScrollY - (float) pixels;
        if (!wheelView.isLoop) {
            // without looping, bounce back at either end of the list
            float minScrollY = wheelView.itemHeight * (float) (-wheelView.initPosition);
            float maxScrollY = wheelView.itemHeight * (float) (wheelView.getItemsCount() - 1 - wheelView.initPosition);
            float size = wheelView.totalScrollY;
            double interval = wheelView.itemHeight * 0.25;
            // Within a quarter item of an end, that end moves to where the wheel stood before this
            // step, so the clamp below snaps back to it.
            if ((double) size - interval < (double) minScrollY) {
                minScrollY = size + (float) pixels;
            } else if ((double) size + interval > (double) maxScrollY) {
                maxScrollY = size + (float) pixels;
            }
            if (wheelView.totalScrollY <= minScrollY) {
                this.velocity = 40F;
                wheelView.totalScrollY = (int) minScrollY;
            } else if (wheelView.totalScrollY >= maxScrollY) {
                wheelView.totalScrollY = (int) maxScrollY;
                this.velocity = -40F;
            }
        }
        if (this.velocity < 0.0F) {
            // Each run moves the velocity 20 toward zero, so a clamped 2000 takes 99 runs to reach
            // 20.
            this.velocity += 20F;
        } else {
            this.velocity -= 20F;
        }
        this.wheelView.handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
    }
}
