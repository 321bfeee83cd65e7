/*
 * ListView that intercepts touches only when its gesture detector, through ListGestureListener,
 * sees a mostly vertical scroll, so horizontal drags still reach the rows.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new ListGestureListener(this));
	}

	private GestureDetector gestureDetector;
	
	/**
	 * Each constructor creates the gesture detector that onInterceptTouchEvent relies on.
	 */
	public MyListView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        gestureDetector = new GestureDetector(new ListGestureListener(this));
        // Only this constructor turns off the fading edge.
        setFadingEdgeLength(0);
    }
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		gestureDetector = new GestureDetector(new ListGestureListener(this));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Super still sees every event for its own tracking, but its result is replaced by the
		// detector's.
		super.onInterceptTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}
}
