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
		notification.dateText.setText(date);
		// The picked string is parsed back with "yyyy-MM-dd", so getDate must return that format
		// for calendar to match the shown text.
		notification.calendar.setTime(DateUtils.parseDate(date, "yyyy-MM-dd"));
	}
}
