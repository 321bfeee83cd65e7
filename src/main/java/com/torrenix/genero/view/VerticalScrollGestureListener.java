/*
 * Treats a scroll step as vertical only when its vertical distance strictly exceeds the horizontal
 * one; equal distances give false.
 */
package com.torrenix.genero.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VerticalScrollView scrollView;

	VerticalScrollGestureListener(VerticalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
