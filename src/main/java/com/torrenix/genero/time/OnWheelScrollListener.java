package com.torrenix.genero.time;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when scrolling is started.<p>
 * The onScrollingFinished() method is called after the scrolling has stopped.
 */
public interface OnWheelScrollListener {

	/**
	 * Callback method to be invoked when scrolling started
	 *
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended
	 *
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
