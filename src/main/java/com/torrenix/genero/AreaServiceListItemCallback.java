/*
 * Handles the reply to a request sent from the service item screen. On success the server's
 * message is toasted and the screen closes, and a network error shows the error toast.
 */
package com.torrenix.genero;

import android.widget.Toast;

import com.torrenix.data.StatusMessageResponse;
import com.torrenix.genero.callback.DataCallback;

class AreaServiceListItemCallback implements DataCallback {
	final AreaServiceListItem item;

	AreaServiceListItemCallback(AreaServiceListItem item) {
		this.item = item;
	}

	@Override
	public void onSuccess(Object object) {
		// A reply that fails to parse is only logged: no toast is shown and the screen stays open.
		try {
			StatusMessageResponse response = new StatusMessageResponse(object);
			Toast.makeText(item, response.getMessage(), Toast.LENGTH_SHORT).show();
			item.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		item.showToast(item, R.string.http_error);
	}
}
