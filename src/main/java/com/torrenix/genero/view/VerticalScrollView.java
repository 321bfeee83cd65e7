/*
 * ScrollView that intercepts a touch only when it normally would and its gesture detector also
 * sees a strictly vertical scroll.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

	private GestureDetector gestureDetector;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		gestureDetector = new GestureDetector(context,
				new VerticalScrollGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Because of the short-circuit &&, the detector receives only events for which super
		// returned true.
		return super.onInterceptTouchEvent(event)
				&& gestureDetector.onTouchEvent(event);
	}

}
