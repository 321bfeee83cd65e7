/*
 * Drives fling and justify animations one message at a time. Each message advances the wheel's
 * Scroller, moves the wheel by the change since the last step, and re-posts itself until the
 * scroller finishes.
 */
package com.torrenix.genero.time;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message whenever the wheel is scrolling.
 */
class WheelScrollHandler extends Handler {
    final WheelView wheel;


    WheelScrollHandler(WheelView wheel) {
        this.wheel = wheel;
    }

	/*
     * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */

    @Override
    public void handleMessage(Message msg) {

        wheel.scroller.computeScrollOffset();
        int currY = wheel.scroller.getCurrY();
        // Last minus current gives the step, so going from 130 to 100 scrolls by 30.
        int delta = wheel.lastScrollY - currY;
        wheel.lastScrollY = currY;
        if (delta != 0) {
            wheel.doScroll(delta);
        }

        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
            currY = wheel.scroller.getFinalY();
            wheel.scroller.forceFinished(true);
        }
        // Message 0 marks a fling, which is snapped into place by justify once it ends; any other
        // code ends scrolling.
        if (!wheel.scroller.isFinished()) {
            wheel.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheel.justify();
        } else {
            wheel.finishScrolling();
        }
    }
}
