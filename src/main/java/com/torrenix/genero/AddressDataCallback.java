/*
 * Handles server replies for the address-binding screen, with the branch chosen by the action code
 * given at construction: 0 loads the list of bound addresses, 1 confirms a new binding, and 2
 * reports an unbind. Each branch reads or writes fields of the PersonInfoAddressDetails screen
 * directly, so that screen's inputs, adapter and selection must be set before the reply arrives.
 * Both error callbacks do nothing. A null reply, or any exception during handling, is dropped
 * after a stack trace.
 */
package com.torrenix.genero;

import android.widget.Toast;

import com.torrenix.json.JsonParser;
import com.torrenix.data.DataRow;
import com.torrenix.data.StatusListResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

class AddressDataCallback implements DataCallback {
    PersonInfoAddressDetails details;

    AddressDataCallback(PersonInfoAddressDetails details, int
            action) {
        this.details = details;
        this.action = action;
    }

    /**
     * Fixed per instance, so one callback object serves one kind of request.
     */
    int action;

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onErrorMessage(Exception exception, String msg) {

    }

    @Override
    public void onSuccess(Object object) {
        LogUtils.logError("PersonInfoAddressDetails", "onDataReady object = " + object);
        LogUtils.logError("PersonInfoAddressDetails", "onDataReady action = " + action);
        if (object != null) {
            try {
                // Action values other than 0, 1 and 2 match no case and do nothing.
                switch (action) {
                    case 0:
                        StatusListResponse response = new StatusListResponse(object);
                        // A non-numeric status throws NumberFormatException, which the catch below
                        // absorbs, so no entries are added.
                        int status = Integer.parseInt(response.getStatus());
                        if (status == 1) {
                            ArrayList<DataRow> addresses = response.getItems();
                            LogUtils.logError("PersonInfoAddressDetails", "onDataReady addresses = " + addresses);
                            if (addresses != null && addresses.size() > 0) {
                                for (int i = 0; i < addresses.size(); i++) {
                                    LogUtils.logError("PersonInfoAddressDetails", "onDataReady addresses.get(i) = " + addresses.get(i));
                                    LogUtils.logError("PersonInfoAddressDetails", "onDataReady addresses.get(i).getValue(Constants.PHONE) = " + addresses.get(i).getValue("phone"));
                                    // Each row adds one entry from its phone, number and
                                    // community_id values; a null or empty list adds none.
                                    details.addAddressItem(addresses.get(i).getValue("phone"),
                                            addresses.get(i).getValue("number"), addresses.get(i).getValue("community_id"));
                                }
                            }
                        }
                        break;
                    // The new entry is built from what the user typed and from the area picked in
                    // the dialog, at the selectedIndex set by AddressItemClickListener; the reply
                    // content is not read.
                    case 1:
                        // 绑定房屋
                        details.addAddressItem(details.phoneEdit.getText().toString(), details.numberAdapter.getName(details.selectedIndex),
                                details.numberAdapter.getParentId(details.selectedIndex));
                        // Both inputs are cleared only after the entry is added, because the entry
                        // is built from them.
                        details.phoneEdit.setText(null);
                        details.selectAddressText.setText(null);
                        break;
                    case 2:
                        // 解绑定房屋
                        String message = (String) ((HashMap) JsonParser.parse((String) object)).get("message");
                        Toast.makeText(details, message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
