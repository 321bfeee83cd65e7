package com.torrenix.genero;

import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;
import com.torrenix.genero.utils.LogUtils;

import org.json.JSONObject;

class ForgetPsdCallback implements DataCallback {
	final ForgetPsd psd;

	private boolean isCodeRequest;

	public ForgetPsdCallback(ForgetPsd psd, boolean isCodeRequest) {
		this.psd = psd;
		this.isCodeRequest = isCodeRequest;

	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("TAG", "onDataReady object = " + object);
		JSONObject result = JsonUtils.parseJsonObject((String) object, null);
		int status = JsonUtils.getIntValue(result, "status", 0);


		// Only status 1 is acted on; every other status is silently ignored. With isCodeRequest false,
		// success shows a toast. With isCodeRequest true, only the token is stored, and it is null if
		// absent.
		switch (status) {
			case 1:
				if (!isCodeRequest) {
					LogUtils.logError("TAG", "onDataReady status = " + status);
					psd.showToast(psd, R.string.psd_reser_success);
				} else {
					psd.token = JsonUtils.getStringValue(result, "token", null);

				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		psd.showToast(psd, R.string.http_error);
	}

}
