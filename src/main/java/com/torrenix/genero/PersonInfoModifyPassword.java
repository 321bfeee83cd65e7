/*
 * Lets the logged-in user change the password. The right action button triggers changePassword,
 * which requires all three fields to be filled and the new password to match its confirmation. It
 * then posts the old and new passwords as "pwd" and "newpwd" to the update endpoint, keyed by the
 * session key, with ModifyPasswordCallback as the reply handler. onPasswordModified writes the
 * returned response to the "logininfo" cache file in "config", clears the AreaManager,
 * LoginManager and NoticeManager singletons, then closes the screen.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.widget.EditText;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;
import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;

public class PersonInfoModifyPassword extends BaseActivity {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText surePasswordEdit;

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_info_password_layout);
		setTitleBar(getString(R.string.mine_modify_password),
				R.drawable.arrow_back, -1, R.drawable.btn_actionbar_rignt, R.string.personal_info_modify);

		initViews();
		initBaseViews();
		application.addActivity(this);
	}

	private void initViews() {
		oldPasswordEdit = (EditText) findViewById(R.id.personal_info_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.personal_info_new_password);
		surePasswordEdit = (EditText) findViewById(R.id.personal_info_sure_password);
	}

	@Override
	public void onActionClick(int id) {
		// 2: right action bar button
		if (id == 2) {
			changePassword();
		}  else {
			super.onActionClick(id);
		}
	}

	private void changePassword() {

		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String surePassword = surePasswordEdit.getText().toString();

		// getText().toString() yields a string, so the empty test is what rejects input; the
		// checks run in order and only the first missing field is reported.
		if ("".equals(oldPassword) || oldPassword == null) {
			showToast(this, R.string.oldpwd_null);
			return;
		}
		if ("".equals(newPassword) || newPassword == null) {
			showToast(this, R.string.newpwd_null);
			return;
		}
		if ("".equals(surePassword) || surePassword == null) {
			showToast(this, R.string.surepwd_null);
			return;
		}
		
		// Exact, case-sensitive comparison; e.g. "abc1" against "ABC1" is rejected.
		if (!newPassword.equals(surePassword)) {
			showToast(this, R.string.surepwd_error);
			return;
		}
		
		// Only the session key is taken from the login info; it goes into the URL path.
		CommunityResponse loginResponse = LoginManager.getInstance(this).loginInfo;
		RequestParams params = new RequestParams();
		params.put("pwd", oldPassword);
		params.put("newpwd", newPassword);
	
		
		HttpClient httpClient = HttpClient.getInstance(this);
		String url = "https://api.example:8080/genero/index.php" + "/users/api/update"
				+ "/key/" + loginResponse.getKey();

		// The logged URL is cut before "/key/" so the session key is not written to the log.
		LogUtils.logError("", "onClick url = "+url.substring(0, url.lastIndexOf("/key/")));
		httpClient.post(this,   url ,	params, new ModifyPasswordCallback(this), true);
		
	}

	/**
	 * Writes the fresh response to the cache before the singletons are cleared and the screen
	 * finishes.
	 */
	public void onPasswordModified(CommunityResponse response) {

		FileUtils.writeObject(response, FileUtils.getCacheDir(this,
						"config"),
						"logininfo");

		showToast(this, R.string.modify_psd_success);
		AreaManager.clearInstance();
		LoginManager.clearInstance();
		NoticeManager.clearInstance();
		finish();
	}

}
