/*
 * Registers a phone account in steps chosen by step: 0 asks for an SMS code, 1 checks the code,
 * and 2 posts phone, nickname, password and token to register. Every server reply goes to
 * RegistCallback with tag 0 to 3, where login is tag 3 and posts the saved phone and password.
 * handleLoginResponse treats status 1 as success: it stores the result, opens MainActivity, starts
 * PushServiceDispose with the community id when there is one, and finishes. step, token and the
 * layout visibility setters are package-visible, and register depends on phone and token already
 * holding values.
 */
package com.torrenix.genero;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.service.PushServiceDispose;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;

public class Regist extends BaseActivity {

	int step = 0;
	EditText phoneEdit;

    /**
     * Drives the resend wait; built in onCreate with a 60000 ms span and 1000 ms ticks, so 60
     * ticks per run.
     */
    private CodeCountDownTimer countDownTimer;
	TextView regetCodeText;
	private EditText nicknameEdit;
	private EditText passwordEdit;
	
	private LinearLayout nicknameLayout;
	private LinearLayout passwordLayout;
	String token;
	private String smsCode;
	private String nickname;
	private  String password;
	/**
	 * Captured at step 0; validateInput later requires the phone field to still hold exactly this
	 * value.
	 */
	String phone;
	private void startTargetActivity(Class activityClass) {
	
		startActivity((new Intent(this, activityClass)));
	}
	
	/**
	 * Any parse failure, such as a non-numeric status or community id, lands in the catch and is
	 * only logged, so the screen stays open.
	 */
	void handleLoginResponse(Object object) {

		try {

			CommunityResponse result = new CommunityResponse(
					object);

			if (Integer.parseInt(result.getStatus()) != 1) {
				showToast(this, R.string.login_error);
			} else {
				loginInfo.setLoginResponse(result);
				showToast(this, R.string.login_ok);
				startTargetActivity(MainActivity.class);
				
				Intent intent = new Intent(this, PushServiceDispose.class);

				// villageID is added only for a non-empty community id, which must parse as an
				// int.
				String communityId = (String) result.getContent().get("community_id");
				if (!isEmpty(communityId)) {
					intent.putExtra("villageID", Integer.parseInt(communityId));
				}

				startService(intent);
				finish();
			}

		} catch (Exception e) {
			LogUtils.logError("tag", "e------------------" + e);
			e.printStackTrace();
		}

	}

	void setNicknameLayoutVisibility(int visibility) {
		nicknameLayout.setVisibility(visibility);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.regist);
		setTitleBar(getString(R.string.regist),
				R.drawable.arrow_back, -1, R.drawable.btn_actionbar_rignt, R.string.btn_next);

		countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
		initBaseViews();
		initViews();
		application.addActivity(this);
	}
	
	private void initViews() {
		nicknameLayout = (LinearLayout) findViewById(R.id.input_nickname_layout);
		passwordLayout = (LinearLayout) findViewById(R.id.input_psd_layout);
		
		regetCodeText = (TextView) findViewById(R.id.reget_code);
		phoneEdit = (EditText) findViewById(R.id.input_mobile_edit);
		nicknameEdit = (EditText) findViewById(R.id.input_nickname_edit);
		passwordEdit = (EditText) findViewById(R.id.input_psd_edit);
		
		regetCodeText.setOnClickListener(this);
		
		// Only the phone field shows at first; nickname, password and the resend link start
		// hidden.
		setNicknameLayoutVisibility( View.GONE);
		setPasswordLayoutVisibility( View.GONE);
		
		setRegetCodeVisibility(View.GONE);
	}
	
	final void setRegetCodeVisibility(int visibility) {
		regetCodeText.setVisibility(visibility);
	}
	
	final void setPasswordLayoutVisibility(int visibility) {
		passwordLayout.setVisibility(visibility);
	}
	
	private void requestSmsCode() {
		HttpClient httpClient = HttpClient.getInstance(this);

		LogUtils.logError("TAG", "getSMSCty mPhone = " + phone);
		// Builds /sms/api/send/phone/<phone>/type/register from the phone saved at step 0.
		String url = "https://api.example:8080/genero/index.php" + "/sms/api/send" + "/phone/" + phone
				+ "/type/register";
		LogUtils.logError("TAG", "getSMSCty url = " + url);

		httpClient.get(url, this, true, new RegistCallback(this, 0));
	}
	private void verifySmsCode() {
		HttpClient httpClient = HttpClient.getInstance(this);

		LogUtils.logError("TAG", "getSMSCty mSMSCheck = " + smsCode);
		String url = "https://api.example:8080/genero/index.php" + "/sms/api/check" + "/phone/"
				+ phone + "/vcode/" + smsCode;
		LogUtils.logError("TAG", "getSMSCty url = " + url);

		httpClient.get(url, this, true, new RegistCallback(this, 1));
		
	}

	/**
	 * Returns false after toasting the first failing field; nickname and password are stored in
	 * fields as they are read.
	 */
	private boolean validateInput() {
		boolean rtn = false;
		String mobile = phoneEdit.getText().toString();
		// E.g. a code requested for one number followed by editing the field to another is
		// rejected here.
		if(TextUtils.isEmpty(mobile) || !mobile.equals(phone)){
			showToast(this, R.string.input_correct_phone);
			return rtn;
		}
		
		nickname = nicknameEdit.getText().toString();
		if(TextUtils.isEmpty(nickname)){
			showToast(this, R.string.input_correct_nikiname);
			return rtn;
		}
		
		password = passwordEdit.getText().toString();
		if(TextUtils.isEmpty(password)){
			showToast(this, R.string.toast_new_psd);
			return rtn;
		}
		
		rtn = true;
		
		return rtn;
	}
	private void register(){
		if(validateInput()){
			
			HttpClient httpClient = HttpClient.getInstance(this);
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("display_name", nickname);
			params.put("password", password);
			params.put("token", token);
			
			httpClient.post(this, "https://api.example:8080/genero/index.php" + "/sms/api/register",
					params, new RegistCallback(this, 2), true);
		}
	}
	
	/**
	 * Sends phone and the password stored by validateInput, so it only makes sense after a
	 * validated registration.
	 */
	final void login(){
		RequestParams params = new RequestParams();
		params.put("name", phone);
		params.put("pwd", password);

		HttpClient httpClient = HttpClient.getInstance(this);

		httpClient.post(this, "https://api.example:8080/genero/index.php" + "/users/api/login" , params,
				new RegistCallback(this, 3), true);
	}
	@Override
	public void onActionClick(int id) {
		// 2: right action bar button
		if (id == 2) {
	
			// The phone field must be non-empty at every step, even though later steps read other
			// inputs.
			if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
				// step 0: request code, 1: verify code, 2: register
				switch (step) {
				case 0:
					phone = phoneEdit.getText().toString();
					countDownTimer.start();
					requestSmsCode();
					break;
				case 1:

					// At step 1 the code is taken from the same phone input field.
					smsCode = phoneEdit.getText().toString();
					verifySmsCode();
					break;
				case 2:
					
					register();
					break;

				}

			} else {
				showToast(this, R.string.input_phone);
			}
		} else {
			super.onActionClick(id);
		}
	}
	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.reget_code:
			// Resend restarts the timer and repeats the step-0 request with the saved phone.
			countDownTimer.start();
			requestSmsCode();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops the countdown so it does not keep ticking after the activity is destroyed.
		if (countDownTimer != null){
			countDownTimer.cancel();
		}
			
	}

}
