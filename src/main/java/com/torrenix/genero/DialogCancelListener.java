/*
 * Closes the given dialog when its cancel view is clicked; the stored details screen is not used
 * by the click.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;

    DialogCancelListener(PersonInfoAddressDetails details, AlertDialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    PersonInfoAddressDetails details;

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
