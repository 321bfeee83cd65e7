/*
 * Reports the reply to a service submission on the OtherService screen. The server message is
 * shown as a toast and the screen closes; transport failures show the HTTP error toast.
 */
package com.torrenix.genero;

import android.widget.Toast;

import com.torrenix.data.StatusMessageResponse;
import com.torrenix.genero.callback.DataCallback;

class ServiceResultCallback implements DataCallback {

    OtherService service;

    ServiceResultCallback(OtherService service) {
        this.service = service;
    }

    /**
     * Does nothing; error feedback comes only through onError and the catch below.
     */
    @Override
    public void onErrorMessage(Exception e, String msg) {

    }

    @Override
    public void onError(Exception e) {
        service.showToast(service, R.string.http_error);
    }

    @Override
    public void onSuccess(Object data) {
        try {
            StatusMessageResponse response = new StatusMessageResponse(data);
            String message = response.getMessage();
            Toast.makeText(service, message, Toast.LENGTH_SHORT).show();
            // The screen finishes whatever the status; only an exception keeps it open, with the
            // error shown.
            service.finish();
        } catch (Exception e) {
            e.printStackTrace();
            service.showToast(service, R.string.http_error);
        }
    }
}
