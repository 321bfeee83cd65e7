/*
 * Countdown that locks the resend button while it runs, showing the whole seconds left, and
 * re-enables it with its hint text when time is up.
 */
package com.torrenix.genero;

import android.os.CountDownTimer;

class ChangePhoneCountDown extends CountDownTimer {
	final ChangePhone changePhone;

	public ChangePhoneCountDown(ChangePhone changePhone, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.changePhone = changePhone;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		changePhone.resendButton.setEnabled(false);
		// Integer division truncates, so 59,400 ms left shows 59.
		changePhone.resendButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
	}

	@Override
	public void onFinish() {
		changePhone.resendButton.setEnabled(true);
		changePhone.resendButton.setText(R.string.mobile_code_hint);
	}
}
