/*
 * Reports the wheel's current item to its onItemSelectedListener, which must be non-null by the
 * time this runs.
 */
package wheel.picker;

import com.bigkoo.pickerview.lib.WheelView;

public final class ItemSelectRunnable implements Runnable {

    public final WheelView wheelView;

    public ItemSelectRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        this.wheelView.onItemSelectedListener.onItemSelected(this.wheelView.getCurrentItem());
    }
}
