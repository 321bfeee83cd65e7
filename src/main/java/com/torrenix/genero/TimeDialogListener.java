/*
 * When the date dialog is confirmed, reads the picker's text as a yyyy-MM month and sets MyTips'
 * calendar to it. It stores the reformatted text in dateText before calling showDate, and the
 * button index is ignored.
 */
package com.torrenix.genero;

import android.content.DialogInterface;

import com.torrenix.genero.time.DatePicker;
import com.torrenix.genero.utils.DateUtils;

class TimeDialogListener implements DialogInterface.OnClickListener {
    private final DatePicker timeSelector;
    final MyTips tips;
    TimeDialogListener(MyTips tips, DatePicker timeSelector){
        this.tips = tips;
        this.timeSelector = timeSelector;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        String time = timeSelector.getDate();
        tips.calendar.setTime(DateUtils.parseDate(time,
                "yyyy-MM"));
        tips.dateText = DateUtils.formatCalendar(tips.calendar, false);
        tips.showDate(tips.dateText);
    }
}
