package com.torrenix.genero;

import android.content.DialogInterface;

import com.torrenix.genero.time.DatePicker;
import com.torrenix.genero.utils.DateUtils;

class AreaNotificationDateListener implements DialogInterface.OnClickListener {
	final AreaNotification notification;
	private final DatePicker dateSelector;

	AreaNotificationDateListener(AreaNotification notification, DatePicker dateSelector) {
		this.notification = notification;
		this.dateSelector = dateSelector;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String date = dateSelector.getDate();
		// The picked string is parsed back with "yyyy-MM-dd"; the day is then shown and loaded in
		// that format, as the day steps do.
		notification.calendar.setTime(DateUtils.parseDate(date, "yyyy-MM-dd"));
		notification.date = DateUtils.formatCalendar(notification.calendar, true);
		notification.dateText.setText(notification.date);
		notification.loadData();
	}
}
