/*
 * Records the area the user picked in the selection dialog: it closes the dialog, stores the
 * position as the screen's selectedIndex and shows that entry's name, which the bind action later
 * reads.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    private final AlertDialog dialog;

    AddressItemClickListener(PersonInfoAddressDetails details, AlertDialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    PersonInfoAddressDetails details;

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        dialog.dismiss();
        details.selectedIndex = position;
        details.selectAddressText.setText(details.numberAdapter.getName(position));
    }
}
