/*
 * Drives the resend-code control on the registration screen. It is disabled during the countdown
 * with the remaining whole seconds shown, then re-enabled with its hint text when the countdown
 * ends.
 */
package com.torrenix.genero;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
    public CodeCountDownTimer(Regist regist, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.regist = regist;
    }

    Regist regist;

    public void onFinish() {
        regist.regetCodeText.setEnabled(true);
        regist.regetCodeText.setText(R.string.mobile_code_hint);
    }

    public void onTick(long millisUntilFinished) {
        regist.regetCodeText.setEnabled(false);
        // Integer division truncates, so 4999 ms left shows as 4.
        regist.regetCodeText.setText(regist.getString(R.string.btn_resend) + "(" + millisUntilFinished / 1000L + ")");
    }
}
