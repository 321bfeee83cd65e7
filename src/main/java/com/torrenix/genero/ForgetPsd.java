/*
 * Resets a forgotten password by SMS code. Every click first reads and checks the phone number
 * into the phone field, which both requests then use. "Get code" starts a 60-second countdown and
 * asks the server to send a "forgotten" SMS. "Reset" checks the code and new password and posts
 * phone, password, code and token. ForgetPsdCallback handles both replies, with its flag telling
 * them apart.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;

public class ForgetPsd extends BaseActivity {

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText newPsdEdit;
	private Button resetButton;
	Button getCodeButton;
	private ForgetPsdCountDown codeTimer;
	private String phone;
	/**
	 * Package-visible; its value is sent as the token field of the reset request.
	 */
	String token;
	
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.user_name_edit);
		codeEdit = (EditText) findViewById(R.id.mobile_code_edit);
		newPsdEdit = (EditText) findViewById(R.id.new_psd_edit);
		resetButton = (Button) findViewById(R.id.btn_reset_psd);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}
	
	/**
	 * 重置新密码
	 */
	private void resetPassword() {
		String code = codeEdit.getText().toString();
		// The code must be non-empty and pass FileUtils.isAlphanumeric, checked before the
		// password is looked at.
		if(isEmpty(code) || !FileUtils.isAlphanumeric(code)) {
			showToast(this, R.string.input_hint_msg_code);
			return;
		}
		
		String psd = newPsdEdit.getText().toString();
		// The new password has the same rule; failing it shows toast_new_psd rather than the code
		// toast.
		if(!isEmpty(psd) && FileUtils.isAlphanumeric(psd)) {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("pwd", psd);
			params.put("vcode", code);
			params.put("token", token);
			String url = "https://www.service.example:8080/genero/index.php/common/api/forgotten_password";
			HttpClient requestManager = HttpClient.getInstance(this);
			LogUtils.logError("TAG", "getSMSCty url = " + url);
			// false marks this reply as a reset result; sendSmsCode passes true.
			requestManager.post(this, url, params, new ForgetPsdCallback(this, false), true);
		} else {
			showToast(this, R.string.toast_new_psd);
		}
		
	}
	
	/**
	 * 获取短信验证码
	 */
	private void sendSmsCode() {
		HttpClient requestManager = HttpClient.getInstance(this);
		String url = "https://www.service.example:8080/genero/index.php/sms/api/send" 
				+ "/phone/" + phone + "/type/" + "forgotten";
		LogUtils.logError("TAG", "getSMSCty url = " + url);
		requestManager.post(url, this, false, new ForgetPsdCallback(this, true));
	}
	
	@Override
	public void onClick(View v) {
		// Stored in a field so that sendSmsCode and resetPassword use the number checked here, not
		// the field's later contents.
		phone = phoneEdit.getText().toString();
		if(isEmpty(phone) || !FileUtils.isPhoneNumber(phone)) {
			showToast(this, R.string.goods_phone_not);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_get_code:
			// The countdown starts before the request is sent, whatever the server then answers.
			codeTimer.start();
			sendSmsCode();
			break;
		case R.id.btn_reset_psd:
			resetPassword();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpsd);
		setTitleBar(getString(R.string.actionbar_find_psd), R.drawable.arrow_back,
				-1, -1, -1);
		// 60 * 1000 ms in total with a 1000 ms step, created here before any button can be
		// clicked.
		codeTimer = new ForgetPsdCountDown(this, 60 * 1000, 1000);
		initBaseViews();
		initViews();
		application.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep ticking after the screen is gone.
		if(codeTimer != null)
			codeTimer.cancel();
	}

}
