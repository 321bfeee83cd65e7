/*
 * Asks for confirmation before removing one bound address. A click opens a cancelable dialog whose
 * confirm button hands the row's phone, number, community id and view to a DeleteConfirmListener;
 * the cancel button just closes the dialog. The details screen serves as the dialog's context.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    private final String phone;
    private final String number;
    private final String communityId;
    private final View view;

    DeleteClickListener(PersonInfoAddressDetails details, String
            phone, String number, String communityId, View view) {
        this.details = details;
        this.phone = phone;
        this.number = number;
        this.communityId = communityId;
        this.view = view;
    }

    PersonInfoAddressDetails details;

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(details)
                .setTitle(R.string.is_delete)
                .setCancelable(true)
                .setPositiveButton(R.string.sure, new DeleteConfirmListener(this,
                        phone, number, communityId, view))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
