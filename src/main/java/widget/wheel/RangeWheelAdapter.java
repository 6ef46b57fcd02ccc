package widget.wheel;

/**
 * 区间WheelAdapter实现类
 */
public class RangeWheelAdapter implements WheelDataSource {
    /**
     * The default min value
     */
    public static final int DEFAULT_MIN = 0;

    /**
     * The default max value
     */
    public static final int DEFAULT_MAX = 9;

    // min value
    public int minValue;
    // max value
    public int maxValue;

    /**
     * Constructor
     *
     * @param min the wheel min value
     * @param max the wheel max value
     */
    public RangeWheelAdapter(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
    }

    /**
     * Constructor
     * Default min value for this adapter is {@link #DEFAULT_MIN}
     * Default max value for this adapter is {@link #DEFAULT_MAX}
     */
    public RangeWheelAdapter() {
        this(DEFAULT_MIN, DEFAULT_MAX);
    }

    @Override
    public int getItemCount() {
        // Both bounds are inclusive: the defaults 0 to 9 give 10 items. If max is below min, the
        // count is zero or negative.
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        // Example: with min 5, index 2 gives 7. An out-of-range index gives 0.
        if (index >= 0 && index < getItemCount()) {
            return minValue + index;
        }
        return 0;
    }

    @Override
    public int indexOf(Object obj) {
        // null or a non-Integer ends in -1 through the catch. An Integer below min is not caught:
        // with min 5, the value 3 gives -2.
        try {
            return (Integer) obj - minValue;
        } catch (Exception e) {
            return -1;
        }
    }

}
