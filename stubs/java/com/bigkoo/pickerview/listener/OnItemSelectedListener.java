package com.bigkoo.pickerview.listener;

/**
 * Stand-in for PickerView 3.x's OnItemSelectedListener: told the index a WheelView settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
