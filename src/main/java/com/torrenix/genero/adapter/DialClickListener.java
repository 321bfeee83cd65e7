/*
 * Handles a tap on a dial button by showing a cancelable dialog with the phone number. Confirming
 * passes the same number to DialConfirmListener, and the negative button just closes the dialog.
 */
package com.torrenix.genero.adapter;

import android.app.AlertDialog;
import android.view.View;

class DialClickListener implements View.OnClickListener {
	final PoiAdapter parent;
	private final String phone;

	DialClickListener(PoiAdapter parent, String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parent.context).setTitle("是否拨打").setCancelable(true)
				.setMessage(phone)
				.setPositiveButton("确定", new DialConfirmListener(this, phone))
				.setNegativeButton("取消", null);
		builder.show();
	}
}
