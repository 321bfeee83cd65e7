/*
 * Toggles the hosting activity's action bar on a photo tap. owner.context must be a BaseActivity,
 * or the cast throws.
 */
package com.torrenix.genero.fragment;

import android.view.View;

import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.view.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {
	final PhotoPageFragment owner;

	PhotoTapListener(PhotoPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		((BaseActivity) (owner.context)).toggleActionBar();
	}
}
