/*
 * Dialog button that calls the main screen's phone number, read when clicked, by starting an
 * ACTION_CALL intent with a tel: URI.
 */
package com.torrenix.genero;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MainActivityCallDialog implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainActivityCallDialog(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.phone));
		activity.startActivity(intent);
	}
}
