/*
 * Dialog button that calls a given number from the committed-goods screen, using an ACTION_CALL
 * intent with a tel: URI.
 */
package com.torrenix.genero;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FleaMarketMineCommitedCallDialog implements DialogInterface.OnClickListener {
	final FleaMarketMineCommited commited;
	/**
	 * Fixed when the dialog is built, whereas the other call dialogs here read their number at
	 * click time.
	 */
	private final String phoneNumber;

	FleaMarketMineCommitedCallDialog(FleaMarketMineCommited commited, String phoneNumber) {
		this.commited = commited;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		commited.startActivity(intent);
	}
}
