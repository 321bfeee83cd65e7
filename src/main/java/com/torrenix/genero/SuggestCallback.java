/*
 * Loads the feedback list, ending refresh first on every outcome, and shows either the list or the
 * empty text.
 */
package com.torrenix.genero;

import android.view.View;

import com.torrenix.data.RootListResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

class SuggestCallback implements DataCallback {

	final Suggest suggest;

	SuggestCallback(Suggest suggest) {
		this.suggest = suggest;

	}

	@Override
	public void onSuccess(Object object) {

		LogUtils.logError("Suggest", "onDataReady object = " + object);
		suggest.finishRefresh();
		try {
			// isFirstLoad is cleared before parsing, so it is false even when this reply then
			// fails to parse.
			suggest.isFirstLoad = false;
			RootListResponse response = new RootListResponse(object);
			suggest.feedbackList = response.getList();

			// A null or empty list shows the empty text. The adapter is not updated in that case,
			// so it keeps its old items while hidden.
			if (suggest.feedbackList != null && suggest.feedbackList.size() > 0) {
				suggest.emptyText.setVisibility(View.GONE);
				suggest.listView.setVisibility(View.VISIBLE);
				suggest.adapter.setItems(suggest.feedbackList);
			} else {
				suggest.emptyText.setVisibility(View.VISIBLE);
				suggest.listView.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// A parse failure is only logged, and visibility stays as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
		suggest.finishRefresh();
	}

	@Override
	public void onError(Exception e) {
		suggest.finishRefresh();
		suggest.showToast(suggest, R.string.http_error);
		// A network error hides the list and shows the empty text, while a server message error
		// only ends refresh.
		suggest.emptyText.setVisibility(View.VISIBLE);
		suggest.listView.setVisibility(View.GONE);
	}

}
