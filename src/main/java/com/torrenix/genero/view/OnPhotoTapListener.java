package com.torrenix.genero.view;

import android.view.View;

/**
 * Told by a PhotoView when its picture is tapped.
 */
public interface OnPhotoTapListener {

	/**
	 * @param view the tapped PhotoView
	 * @param x where the tap fell, as a fraction (0 to 1) of the shown picture's width
	 * @param y where the tap fell, as a fraction (0 to 1) of the shown picture's height
	 */
	void onPhotoTap(View view, float x, float y);
}
