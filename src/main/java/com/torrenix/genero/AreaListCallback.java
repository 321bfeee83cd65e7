package com.torrenix.genero;

import com.torrenix.data.ItemListResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

class AreaListCallback implements DataCallback {
	final AreaList list;

	AreaListCallback(AreaList list) {
		this.list = list;
	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("tag", "getData object = " + object);
		try {
			// A reply that fails to parse is logged and shown as an error. The adapter keeps its
			// old items.
			ItemListResponse response = new ItemListResponse(object);
			list.areas = response.getItems();
			list.adapter.setItems(list.areas);
		} catch (Exception e) {
			e.printStackTrace();
			list.showToast(list, R.string.http_error);
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		list.showToast(list, R.string.http_error);
	}
}
