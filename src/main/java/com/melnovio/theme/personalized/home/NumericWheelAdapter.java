/*
 * Wheel adapter for a contiguous integer range where index 0 is minValue. For example, (1, 31)
 * gives 31 items, and index 4 is 5.
 */
package com.melnovio.theme.personalized.home;

/**
 * 数字轮adapter
 */
public final class NumericWheelAdapter implements WheelAdapter {
    /** 最大值 */
    private int maxValue;
    /** 最小值 */
    private int minValue;

    
    public NumericWheelAdapter() {
        this(0, 9);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final Object getItem(int index) {
        // Out-of-range indexes return 0 instead of throwing.
        if (index < 0 || index >= getItemsCount())
            return 0;
        return minValue + index;
    }

    @Override
    public final int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public final int indexOf(Object object) {
        // There is no range check: indexOf(40) on (1, 31) gives 39, and a non-Integer argument
        // throws ClassCastException.
        return (Integer) object - minValue;
    }
}
