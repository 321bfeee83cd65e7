/*
 * Login screen. It posts the entered name and password to the login endpoint and leaves the reply
 * to LoginCallback. It links to ForgetPsd and Regist. It also changes Back when opened with
 * "is_from_quit": that Back clears the saved area choice, resets AreaManager and closes every
 * tracked activity instead of just going back.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.net.HttpClient;
import com.torrenix.http.RequestParams;

/**
 * 登录界面
 *
 */
public class Login extends BaseActivity {
	/** 用户名 */
	private EditText nameEdit;
	/** 用户密码 */
	private EditText passwordEdit;
	/** 登录 */
	private Button loginButton;
	/** 忘记密码 */
	private TextView forgetPasswordText;
	/** 注册账号 */
	private TextView registerText;
	/** 退出应用 */
	private boolean isFromQuit;

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.login_name);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		forgetPasswordText = (TextView) findViewById(R.id.forget_password);
		registerText = (TextView) findViewById(R.id.register_text);
		loginButton = (Button) findViewById(R.id.login_btn);

		loginButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		registerText.setOnClickListener(this);
	}

	private void login() {
		String name = nameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Either field empty shows one shared toast and sends nothing.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			showToast(this, R.string.no_empty);
		} else {
			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("pwd", password);
			HttpClient client = HttpClient.getInstance(this);
			client.post(this,
					"https://www.service.example:8080/genero/index.php/users/api/login",
					params, new LoginCallback(this), true);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.forget_password:
			openActivity(this, ForgetPsd.class);
			break;
		case R.id.register_text:
			openActivity(this, Regist.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		setActionBarTitle(getResources().getString(R.string.app_name_china));
		// Set by whoever starts this screen; it defaults to ordinary back navigation when absent.
		isFromQuit = getIntent().getBooleanExtra(
				"is_from_quit", false);
		initViews();
		application.addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtils.logError("tag", "onKeyDown mIsFromQuit = " + isFromQuit);
			if (isFromQuit) {
				FileUtils.deleteFile(
						FileUtils.getCacheDir(this, "config"),
						"area_info");//退出应用时清除选择小区缓存
				// Drops the in-memory area state as well, so the next start does not reuse the
				// area just deleted from the cache.
				AreaManager.clearInstance();
				// Closes every activity registered through application.addActivity, which each
				// screen here does in onCreate.
				application.finishAll();
				finish();
			} else {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
