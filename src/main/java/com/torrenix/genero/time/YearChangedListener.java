/*
 * Rebuilds the parent picker's day wheel adapter whenever the year wheel moves. It checks the
 * currently selected month against the 31- and 30-day lists and uses the new year only for the
 * remaining month.
 */
package com.torrenix.genero.time;

import java.util.List;

class YearChangedListener implements OnWheelChangedListener {
    final DatePicker parent;
    private final List longmonths;
    private final List littlemonths;


    YearChangedListener(DatePicker parent, List longMonthList,
                        List littleMonthList) {
        this.parent = parent;
        longmonths = longMonthList;
        littlemonths = littleMonthList;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int year_num = newValue + parent.startYear;
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (longmonths.contains(String.valueOf(parent.monthWheel
                .getCurrentItem() + 1))) {
            parent.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (littlemonths.contains(String
                .valueOf(parent.monthWheel.getCurrentItem() + 1))) {
            parent.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // Leap rule: 2100, the last year on the wheel, is divisible by 100 but not by 400, so
            // it gets 28 days.
            if ((year_num % 4 == 0 && year_num % 100 != 0)
                    || year_num % 400 == 0)
                parent.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                parent.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
