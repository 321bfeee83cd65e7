/*
 * Keeps the next-day button in step with the shown date. On each text change it disables the
 * button with a grey arrow when the date is today, and otherwise enables it.
 */
package com.torrenix.genero;

import android.text.Editable;
import android.text.TextWatcher;

class AreaNotificationTextWatcher implements TextWatcher {
	final AreaNotification notification;

	AreaNotificationTextWatcher(AreaNotification notification) {
		this.notification = notification;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check reads notification.date, not the changed text s, so date must already hold the
		// new value when the text changes.
		if (notification.date.equals(notification.today)) {
			notification.nextButton.setEnabled(false);
			notification.nextButton.setBackgroundResource(R.drawable.arrow_right_grey);
		} else {
			notification.nextButton.setEnabled(true);
			notification.nextButton.setBackgroundResource(R.drawable.arrow_right);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
