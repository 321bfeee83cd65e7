/*
 * Serves the two splash requests, chosen by checkVersion. The version check either shows an update
 * dialog or enters the app, and the other request always opens the main screen.
 */
package com.torrenix.genero;

import com.torrenix.data.VersionResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;
import com.torrenix.genero.utils.LogUtils;

import org.json.JSONObject;

class SplashCallback implements DataCallback {
	final Splash splash;
	/**
	 * Set per request: true reads the reply as version data, false reads it as a status reply.
	 */
	boolean checkVersion;

	public SplashCallback(Splash splash, boolean checkVersion) {
		this.splash = splash;
		this.checkVersion = checkVersion;

	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("", "onDataReady  object = " + object);

		if (checkVersion) {
			try {
				VersionResponse response = new VersionResponse(object);
				int versionCode = (int) response.getVersionCode();
				String updateUrl = response.getUpdateUrl();
				String content = response.getContent();
				LogUtils.logError("", "onDataReady  versionCode = " + versionCode);
				// Only a newer version shows the update dialog. Otherwise the app is entered. If
				// parsing throws, neither happens: the splash stays and shows the network error.
				if (splash.isNewerVersion(versionCode)) {//新版本
					splash.showUpdateDialog(updateUrl, content);
				} else {
					splash.enterApp();
				}
			} catch (Exception e) {
				e.printStackTrace();
				splash.showToast(splash, R.string.net_error);
			}

		} else {

			// Both branches open the main screen. The push service also starts for a status other
			// than 1, which includes a reply without status given the 0 fallback.
			JSONObject json = JsonUtils.parseJsonObject((String) object, null);
			int status = JsonUtils.getIntValue(json, "status", 0);
			if (status != 1) {
				splash.openMain();
				splash.startPushService();
			} else {
				splash.openMain();
			}

		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {

	}

	@Override
	public void onError(Exception e) {
		// A network error on either request only shows the network error toast, and the splash
		// stays.
		splash.showToast(splash, R.string.net_error);
	}

}
