/*
 * Wraps ViewPager's touch interception in a try block so an IllegalArgumentException there is
 * printed instead of leaving the touch dispatch.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores IllegalArgumentException thrown while intercepting
 * touch events.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stays false when the superclass throws, so the pager declines that event and its
		// children keep receiving it.
		boolean handled = false;
		try {
			handled = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return handled;
	}
}
