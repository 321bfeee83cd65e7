/*
 * Carries out a confirmed removal of one bound address, reaching the details screen through the
 * DeleteClickListener that created it, with the row's values and view captured at construction.
 */
package com.torrenix.genero;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final String phone;
    private final String number;
    private final String communityId;
    private final View view;

    DeleteConfirmListener(DeleteClickListener deleteClickListener, String
            phone, String number, String communityId, View view) {
        this.deleteClickListener = deleteClickListener;
        this.phone = phone;
        this.number = number;
        this.communityId = communityId;
        this.view = view;
    }

    DeleteClickListener deleteClickListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        deleteClickListener.details.unbindAddress(phone, number, communityId);
        // The row is removed from the layout right after the unbind call, without checking any
        // result.
        deleteClickListener.details.addressLayout.removeView(view);
    }
}
