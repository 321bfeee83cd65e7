/*
 * Reports the result of sending feedback. Status 1 toasts success and closes the form, and any
 * other status toasts failure and leaves the form open.
 */
package com.torrenix.genero;

import android.widget.Toast;

import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;
import com.torrenix.genero.utils.LogUtils;

import org.json.JSONObject;

class SuggestCommitCallback implements DataCallback {
	final SuggestCommit commit;

	SuggestCommitCallback(SuggestCommit commit) {
		this.commit = commit;
	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("SuggestCommit", "onDataReady object = " + object);
		JSONObject jsonObj = JsonUtils.parseJsonObject((String) object, null);
		// Status is read with 0 passed as the fallback, which falls in the failure branch.
		int status = JsonUtils.getIntValue(jsonObj, "status", 0);
		if (status == 1) {
			Toast.makeText(commit, R.string.suggest_commit_success, Toast.LENGTH_SHORT).show();
			commit.finish();
		} else {
			Toast.makeText(commit, R.string.suggest_commit_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A server message error gets no toast, and the form stays open.
	 */
	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(commit, R.string.http_error, Toast.LENGTH_SHORT).show();
	}

}
