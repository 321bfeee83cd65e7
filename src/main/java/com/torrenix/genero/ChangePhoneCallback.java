/*
 * Drives the three-step phone change from server replies. The step given at construction picks how
 * a reply is read. A status of 1 moves the screen forward by hiding and showing its three layouts
 * and relabelling the button.
 */
package com.torrenix.genero;

import android.view.View;

import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;
import com.torrenix.genero.utils.LogUtils;

import org.json.JSONObject;

/**
 * Serves all three steps of the phone change. This object's step is fixed per request, while
 * changePhone.step records the step the screen has reached.
 */
class ChangePhoneCallback implements DataCallback {
	final ChangePhone changePhone;

	private int step;

	public ChangePhoneCallback(ChangePhone changePhone, int step) {
		this.changePhone = changePhone;
		this.step = step;

	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("TAG", "onDataReady object = " + object);
		// The reply is cast to String, and status is read with 0 passed as the fallback, so only
		// an explicit 1 counts as success.
		JSONObject result = JsonUtils.parseJsonObject((String) object, null);
		int status = JsonUtils.getIntValue(result, "status", 0);
		LogUtils.logError("TAG", "onDataReady status = " + status);
		// A step outside 0 to 2 matches no case, so such a reply is logged and then ignored.
		switch (this.step) {
			case 0:
				if (status == 1) {
					// On step 0 success the screen's step becomes 1 and the returned token is
					// kept, with null passed as its fallback when absent.
					changePhone.step = 1;
					changePhone.token = JsonUtils.getStringValue(result, "token", null);
					changePhone.setLayoutVisibility(changePhone.firstLayout, View.GONE);
					changePhone.setLayoutVisibility(changePhone.secondLayout, View.VISIBLE);
					changePhone.setLayoutVisibility(changePhone.thirdLayout, View.GONE);
					changePhone.setButtonText(R.string.btn_next);
				} else {
					changePhone.showToast(changePhone, R.string.psd_check_fail);
				}
				break;
			case 1:
				if (status == 1) {
					// On step 1 success the screen moves on to the third layout and the finish
					// label, and nothing is stored from the reply.
					changePhone.step = 2;
					changePhone.setLayoutVisibility(changePhone.firstLayout, View.GONE);
					changePhone.setLayoutVisibility(changePhone.secondLayout, View.GONE);
					changePhone.setLayoutVisibility(changePhone.thirdLayout, View.VISIBLE);
					changePhone.setButtonText(R.string.btn_finish);
				} else {
					changePhone.showToast(changePhone, R.string.get_code_fail);
				}
				break;
			case 2:
				if (status == 1) {
					// Only the final step closes the screen. On failure the user stays on the
					// third layout.
					changePhone.showToast(changePhone, R.string.modify_success);
					changePhone.finish();
				} else {
					changePhone.showToast(changePhone, R.string.modify_fail);
				}

				break;
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		changePhone.showToast(changePhone, R.string.http_error);
	}

}
