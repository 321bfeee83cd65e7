package com.torrenix.genero.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.b.a.a_2;
import com.a.a.b.a.j;

class PhotoLoadListener extends j {
	final PhotoPageFragment owner;
	private final ProgressBar progressBar;

	PhotoLoadListener(PhotoPageFragment owner, ProgressBar progressBar) {
		this.owner = owner;
		this.progressBar = progressBar;
	}

	@Override
	public void a(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String imageUri, View view,
			a_2 failReason) {
		switch (failReason.a()) {
		default:
			System.out.println("sssss");
			break;
		}
		progressBar.setVisibility(View.GONE);

	}
}
