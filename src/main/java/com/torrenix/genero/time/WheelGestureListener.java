/*
 * Turns touch gestures into wheel movement. A drag moves the wheel by the finger's distance, and a
 * fling hands the motion to the wheel's Scroller and posts message 0 for WheelScrollHandler to
 * animate. A touch-down during an animation stops it.
 */
package com.torrenix.genero.time;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Wheel scrolling gesture listener.
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;


    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

	/*
     * (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
	 */

    @Override
    public boolean onDown(MotionEvent e) {
        if (wheel.isScrollingPerformed) {
            wheel.scroller.forceFinished(true);
            wheel.clearMessages();
            return true;
        }
        return false;
    }

	/*
     * (non-Javadoc)
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view
	 * .MotionEvent, android.view.MotionEvent, float, float)
	 */

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        wheel.startScrolling();
        // distanceY is the previous position minus the current one, so it is negated to make a
        // downward drag positive.
        wheel.doScroll((int) -distanceY);
        return true;
    }

	/*
     * (non-Javadoc)
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view
	 * .MotionEvent, android.view.MotionEvent, float, float)
	 */

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Absolute pixel position of the wheel: item 3 with 40 px items and offset 10 gives 130.
        // Non-cyclic wheels are bounded by 0 and the total item height.
        wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset;
        int maxY = wheel.isCyclic ? Integer.MAX_VALUE : wheel.adapter.getItemsCount()
                * wheel.getItemHeight();

        int minY = wheel.isCyclic ? -maxY : 0;
        wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheel.setNextMessage(0);
        return true;
    }
}
