/*
 * Rebuilds the parent picker's day wheel adapter whenever the month wheel moves. It chooses 31,
 * 30, 29 or 28 days from the shared long and short month lists, and for the remaining month it
 * uses the year currently on the parent's year wheel.
 */
package com.torrenix.genero.time;

import java.util.List;

class MonthChangedListener implements OnWheelChangedListener {
    final DatePicker parent;
    private final List longmonths;
    private final List littlemonths;


    MonthChangedListener(DatePicker parent, List longMonthList,
                         List littleMonthList) {
        this.parent = parent;
        longmonths = longMonthList;
        littlemonths = littleMonthList;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int month_num = newValue + 1;
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (longmonths.contains(String.valueOf(month_num))) {
            parent.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (littlemonths.contains(String.valueOf(month_num))) {
            parent.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // Leap rule on the selected year: year index 10 is 2000, which is divisible by 400, so
            // February gets 29 days.
            if (((parent.yearWheel.getCurrentItem() + parent.startYear) % 4 == 0 && (parent.yearWheel
                    .getCurrentItem() + parent.startYear) % 100 != 0)
                    || (parent.yearWheel.getCurrentItem() + parent.startYear) % 400 == 0)
                parent.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                parent.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
