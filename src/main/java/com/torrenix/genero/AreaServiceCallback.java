package com.torrenix.genero;

import com.torrenix.data.ContactListResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

class AreaServiceCallback implements DataCallback {
	final AreaService service;

	AreaServiceCallback(AreaService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("", "onDataReady  object = " + object);
		try {
			ContactListResponse contactListResponse = new ContactListResponse(object);
			// The services and phone values are both set before the adapter update. A parse
			// failure shows the error and leaves phone as it was, so the call dialog keeps the
			// earlier number.
			service.services = contactListResponse.getItems();
			service.phone = contactListResponse.getContact();
			service.adapter.setItems(service.services);
		} catch (Exception e) {
			e.printStackTrace();
			service.showToast(service, R.string.http_error);
		}
	}

	@Override
	public void onErrorMessage(Exception e, String message) {
	}

	@Override
	public void onError(Exception e) {
		service.showToast(service, R.string.http_error);
	}
}
