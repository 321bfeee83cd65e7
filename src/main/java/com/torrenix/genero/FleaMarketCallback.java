/*
 * Fills the flea market list from a reply and ends the refresh state on every outcome.
 */
package com.torrenix.genero;

import com.torrenix.data.RawListResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

class FleaMarketCallback implements DataCallback {

	final FleaMarket market;

	FleaMarketCallback(FleaMarket market) {
		this.market = market;

	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("tag", "OnGalleryDataReadyListener object = " + object);
		// Refresh ends before parsing, so it is cleared even when parsing throws.
		market.onRefreshComplete();
		try {
			// A parse failure is only logged: no toast is shown, and items and the adapter keep
			// their earlier content.
			RawListResponse response = new RawListResponse(object);
			market.items = response.getList();
			market.adapter.setItems(market.items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
		// A server message error ends the refresh without any toast.
		market.onRefreshComplete();
	}

	@Override
	public void onError(Exception e) {
		market.onRefreshComplete();
		market.showToast(market, R.string.http_error);
	}
}
