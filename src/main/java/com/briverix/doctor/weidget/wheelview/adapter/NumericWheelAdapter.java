/*
 * Turns an index into a number label, min + index * step, instead of storing a list of values, so
 * the count and the labels both come from the three constructor fields.
 */
package com.briverix.doctor.weidget.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：min, min + step, ... 不超过 max
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private int step;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, int step) {
        super(context, 0, 0);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0 to count - 1 has no label, so the method returns null.
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index * step);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial last step. For example, min 0, max 10 and step 3 give
        // 10 / 3 + 1 = 4 items, labelled 0, 3, 6 and 9.
        return (maxValue - minValue) / step + 1;
    }
}
