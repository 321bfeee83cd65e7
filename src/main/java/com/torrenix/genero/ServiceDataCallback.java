/*
 * Handles the result of a MyService list request. A success parses the response into items and
 * passes them to the adapter. A network error or a parse failure shows the same http_error toast,
 * and an error message is ignored.
 */
package com.torrenix.genero;

import android.widget.Toast;

import com.torrenix.data.ListResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

class ServiceDataCallback implements DataCallback{
    final MyService service;
    ServiceDataCallback(MyService service){
        this.service =service;
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(service, R.string.http_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorMessage(Exception e, String msg) {
    }



    @Override
    public void onSuccess(Object object) {
        LogUtils.logError("onDataReady", "onDataReady object = "
            + object);
        try {
            ListResponse response = new ListResponse(object);
            service.items = response.getItems();
            service.adapter.setItems(service.items);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(service, R.string.http_error, Toast.LENGTH_SHORT).show();
        }
    }
}
