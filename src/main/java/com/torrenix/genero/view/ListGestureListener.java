/*
 * Reports a scroll step as handled when its vertical distance is at least its horizontal one, so
 * equal distances count as vertical.
 */
package com.torrenix.genero.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyListView listView;
	
	ListGestureListener(MyListView view) {
		this.listView = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) >= Math.abs(distanceX);
	}
}
