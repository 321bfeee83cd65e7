/*
 * Dialog button listener that, whichever button index it gets, starts a phone call to a fixed
 * number through the AppInfo activity it was built with.
 */
package com.torrenix.genero;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements DialogInterface.OnClickListener {
    final  AppInfo appInfo;

    CallPhoneListener(AppInfo appInfo ){
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
        appInfo.startActivity(intent);
    }
}
