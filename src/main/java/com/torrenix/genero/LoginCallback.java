/*
 * Handles the login reply. Status 1 stores the response, starts the push service, saves the
 * session and opens the main screen, closing login. Any other status, or a parse failure, shows
 * the login error.
 */
package com.torrenix.genero;

import android.content.Intent;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.service.PushServiceDispose;
import com.torrenix.genero.utils.LogUtils;

class LoginCallback implements DataCallback {
	final Login login;


	LoginCallback(Login login) {
		this.login = login;
	}

	@Override
	public void onSuccess(Object object) {

		try {
			LogUtils.logError("", "onDataReady login object =" + object);
			CommunityResponse response = new CommunityResponse(object);

			String status = response.getStatus();

			// A null or non-numeric status makes parseInt throw. The catch logs it and shows the
			// login error.
			int statusInt = Integer.parseInt(status);

			if (statusInt != 1) {
				login.showToast(login, R.string.login_error);
			} else {
				// The response goes onto loginInfo first, then the session and activity saves run,
				// then the main screen opens. finish removes the login screen so back does not
				// return to it.
				login.loginInfo.setLoginResponse(response);
				login.showToast(login, R.string.login_ok);
				Intent intent = new Intent(login, PushServiceDispose.class);
				login.startService(intent);

				login.loginInfo.saveSession(login);
				login.loginInfo.saveActivity(login);


				login.openActivity(login, MainActivity.class);
				login.finish();


			}

		} catch (Exception e) {
			LogUtils.logError("tag", "login e--------------" + e);
			e.printStackTrace();
			login.showToast(login, R.string.login_error);
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		// A network failure gets the HTTP error toast, which differs from the login error shown
		// for a bad status.
		login.showToast(login, R.string.http_error);
	}

}
