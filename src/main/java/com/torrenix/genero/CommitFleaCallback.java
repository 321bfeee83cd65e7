/*
 * Reads the upload reply's status. A status of 1 toasts success and closes the form, and any other
 * value toasts the upload error and leaves the form open.
 */
package com.torrenix.genero;

import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;
import com.torrenix.genero.utils.LogUtils;

import org.json.JSONObject;

class CommitFleaCallback implements DataCallback {
	final CommitFlea flea;

	CommitFleaCallback(CommitFlea flea) {
		this.flea = flea;
	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("tag", "onDataReady paramObject = " + object);
		JSONObject json = JsonUtils.parseJsonObject((String) object, null);
		// The status is read with 0 passed as the fallback, which falls in the error branch.
		int status = JsonUtils.getIntValue(json, "status", 0);
		if (status != 1) {
			flea.showToast(flea, R.string.upload_error);
		} else {
			flea.showToast(flea, R.string.upload_ok);
			flea.finish();
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		flea.showToast(flea, R.string.http_error);
	}

}
