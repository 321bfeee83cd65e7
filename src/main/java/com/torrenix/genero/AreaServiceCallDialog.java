/*
 * Dialog button that calls the area service's phone number by starting an ACTION_CALL intent with
 * a tel: URI. The number is read at click time.
 */
package com.torrenix.genero;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AreaServiceCallDialog implements DialogInterface.OnClickListener {
	final AreaService service;

	AreaServiceCallDialog(AreaService service) {
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + service.phone));
		service.startActivity(intent);
	}
}
