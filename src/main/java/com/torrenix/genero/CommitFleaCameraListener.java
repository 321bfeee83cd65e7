/*
 * Dialog choice that opens the camera, asking it to write the photo into a new file that the form
 * creates.
 */
package com.torrenix.genero;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

class CommitFleaCameraListener implements DialogInterface.OnClickListener {
	final CommitFlea flea;

	CommitFleaCameraListener(CommitFlea flea) {
		this.flea = flea;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// If the file cannot be created, the IOException is only logged and the camera is not
			// opened. Request code 0 tags the capture when its result returns to the form.
			File file = flea.createImageFile();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			flea.startActivityForResult(intent, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
