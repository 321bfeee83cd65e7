/*
 * Handles a button of a dialog by launching the system image picker, with the CommitFlea activity
 * it holds as the caller.
 */
package com.torrenix.genero;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The album choice of CommitFlea's photo dialog: opens the gallery to pick one picture, with
 * request code 1; CommitFlea copies the picked picture into a file of its own when it comes back.
 */
class AlbumClickListener implements DialogInterface.OnClickListener {
	final CommitFlea flea;

	AlbumClickListener(CommitFlea flea) {
		this.flea = flea;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The picked image comes back to CommitFlea under request code 1, so this number and the
		// one CommitFlea matches on must stay equal.
		flea.startActivityForResult(intent, 1);
	}
}
