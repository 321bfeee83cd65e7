package com.torrenix.genero;

import android.os.CountDownTimer;

class ChangePhoneCountDown extends CountDownTimer {
	final ChangePhone phone;

	public ChangePhoneCountDown(ChangePhone phone, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.phone = phone;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		phone.resendButton.setEnabled(false);
		// Integer division shows whole seconds, e.g. 59999 ms left shows 59. The button stays
		// disabled until onFinish.
		phone.resendButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
	}

	@Override
	public void onFinish() {
		phone.resendButton.setEnabled(true);
		phone.resendButton.setText(R.string.mobile_code_hint);
	}
}
