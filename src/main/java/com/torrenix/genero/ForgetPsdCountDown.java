/*
 * Countdown that disables the get-code button and shows the seconds left, then re-enables it with
 * its normal text.
 */
package com.torrenix.genero;

import android.os.CountDownTimer;

class ForgetPsdCountDown extends CountDownTimer {

	final ForgetPsd psd;

	public ForgetPsdCountDown(ForgetPsd psd, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.psd = psd;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		psd.getCodeButton.setEnabled(false);
		// Whole seconds come from integer division, so 3,999 ms left shows 3.
		psd.getCodeButton.setText("获取(" + millisUntilFinished / 1000 + ")");
	}

	@Override
	public void onFinish() {
		psd.getCodeButton.setEnabled(true);
		psd.getCodeButton.setText(R.string.mobile_code_get);
	}

}
