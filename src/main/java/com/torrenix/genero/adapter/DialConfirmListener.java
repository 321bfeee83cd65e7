/*
 * Runs when the dial dialog is confirmed. It builds a CALL intent with a "tel:" URI from the
 * stored number and starts it from the adapter's context, reached through DialClickListener's
 * parent field.
 */
package com.torrenix.genero.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialConfirmListener implements DialogInterface.OnClickListener {
	final DialClickListener parent;
	private final String phone;

	DialConfirmListener(DialClickListener parent, String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
		parent.parent.context.startActivity(intent);
	}
}
