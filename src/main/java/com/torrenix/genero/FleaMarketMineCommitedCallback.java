package com.torrenix.genero;

import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;

import org.json.JSONObject;

class FleaMarketMineCommitedCallback implements DataCallback {
	final FleaMarketMineCommited commited;

	FleaMarketMineCommitedCallback(FleaMarketMineCommited commited) {
		this.commited = commited;
	}

	@Override
	public void onSuccess(Object object) {
		JSONObject successJson = JsonUtils.parseJsonObject((String) object, null);
		int statusInt = JsonUtils.getIntValue(successJson, "status", 0);
		// The isFleaList flag picks the meaning of the reply. When true, the reply is a report and the
		// screen stays open. Otherwise it is a cancel, and only a successful cancel closes the
		// screen.
		if (commited.isFleaList) {
			if (statusInt != 1) {
				commited.showToast(commited, R.string.report_error);
			} else {
				commited.showToast(commited, R.string.report_ok);
			}
		} else {
			if (statusInt != 1) {
				commited.showToast(commited, R.string.cancel_goods_error);
			} else {
				commited.showToast(commited, R.string.cancel_goods_ok);
				commited.finish();
			}
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		commited.showToast(commited, R.string.http_error);
	}

}
