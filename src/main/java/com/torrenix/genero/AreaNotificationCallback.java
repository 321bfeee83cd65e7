package com.torrenix.genero;

import android.view.View;

import com.torrenix.data.ReadItemListResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

class AreaNotificationCallback implements DataCallback {
	final AreaNotification notification;

	AreaNotificationCallback(AreaNotification notification) {
		this.notification = notification;
	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("TAG", "onDataReady  object  =  " + object);
		// The listView's onRefreshComplete() is called first on every outcome, including parse failure and both
		// error callbacks.
		notification.listView.onRefreshComplete();

		try {
			ReadItemListResponse response = new ReadItemListResponse(object);
			notification.notices = response.getItems();
			if (notification.notices != null && notification.notices.size() > 0) {
				notification.emptyText.setVisibility(View.GONE);
				notification.listView.setVisibility(View.VISIBLE);
				notification.adapter.setItems(notification.notices);
			} else {
				notification.emptyText.setVisibility(View.VISIBLE);
				notification.listView.setVisibility(View.GONE);
			}
			// refreshNotices runs after the visibility switch in both the empty and non-empty
			// cases, but is skipped when parsing throws, which shows the error instead.
			notification.refreshNotices();

		} catch (Exception e) {
			e.printStackTrace();
			notification.showToast(notification, R.string.http_error);
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
		notification.listView.onRefreshComplete();
	}

	@Override
	public void onError(Exception e) {
		notification.listView.onRefreshComplete();
		notification.showToast(notification, R.string.http_error);
	}

}
