/*
 * Closes the update dialog when its cancel button is clicked; no download is started.
 */
package com.torrenix.genero.update;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UpdateChecker checker;
    private final AlertDialog dlg;


    CancelClickListener(UpdateChecker checker, AlertDialog dlg) {
        this.checker = checker;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        dlg.cancel();
    }
}
