package com.torrenix.genero;

import android.view.View;

import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;
import com.torrenix.genero.utils.LogUtils;

import org.json.JSONObject;

/**
 * Serves all three steps of the phone change. This object's step is fixed per request, while
 * phone.step records the step the screen has reached.
 */
class ChangePhoneCallback implements DataCallback {
	final ChangePhone phone;

	private int step;

	public ChangePhoneCallback(ChangePhone phone, int step) {
		this.phone = phone;
		this.step = step;

	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("TAG", "onDataReady object = " + object);
		JSONObject result = JsonUtils.parseJsonObject((String) object, null);
		int status = JsonUtils.getIntValue(result, "status", 0);
		LogUtils.logError("TAG", "onDataReady status = " + status);
		// Step 0 success stores the token and shows the second layout. Step 1 success shows the
		// third layout. Step 2 success closes the screen. Any status but 1 keeps the current
		// layout and shows a step-specific toast.
		switch (this.step) {
			case 0:
				if (status == 1) {
					phone.step = 1;
					// The token is null when the reply has no token field.
					phone.token = JsonUtils.getStringValue(result, "token", null);
					phone.setLayoutVisibility(phone.firstLayout, View.GONE);
					phone.setLayoutVisibility(phone.secondLayout, View.VISIBLE);
					phone.setLayoutVisibility(phone.thirdLayout, View.GONE);
					phone.setButtonText(R.string.btn_next);
				} else {
					phone.showToast(phone, R.string.psd_check_fail);
				}
				break;
			case 1:
				if (status == 1) {
					phone.step = 2;
					phone.setLayoutVisibility(phone.firstLayout, View.GONE);
					phone.setLayoutVisibility(phone.secondLayout, View.GONE);
					phone.setLayoutVisibility(phone.thirdLayout, View.VISIBLE);
					phone.setButtonText(R.string.btn_finish);
				} else {
					phone.showToast(phone, R.string.get_code_fail);
				}
				break;
			case 2:
				if (status == 1) {
					phone.showToast(phone, R.string.modify_success);
					phone.finish();
				} else {
					phone.showToast(phone, R.string.modify_fail);
				}

				break;
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		phone.showToast(phone, R.string.http_error);
	}

}
