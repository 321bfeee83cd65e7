/*
 * Shows a photo page's progress bar while the image loader fetches a remote photo, and hides it
 * once loading completes or fails.
 */
package com.torrenix.genero.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PhotoLoadListener extends SimpleImageLoadingListener {
	final PhotoPageFragment owner;
	private final ProgressBar progressBar;

	PhotoLoadListener(PhotoPageFragment owner, ProgressBar progressBar) {
		this.owner = owner;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		switch (failReason.getType()) {
		default:
			System.out.println("sssss");
			break;
		}
		// The bar is hidden after the failure branch, so a failed load does not leave it visible.
		progressBar.setVisibility(View.GONE);

	}
}
