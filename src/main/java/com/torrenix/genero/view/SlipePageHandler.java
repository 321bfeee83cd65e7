/*
 * Turns the pager to the page index carried in msg.what, then advances currentIndex for the next
 * timer tick.
 */
package com.torrenix.genero.view;

import android.os.Handler;
import android.os.Message;

class SlipePageHandler extends Handler {
	final ImageSlipeView slipeView;
	SlipePageHandler(ImageSlipeView slipeView) {
		this.slipeView = slipeView;
	}
	@Override
	public void handleMessage(Message msg) {
		slipeView.viewPager.setCurrentItem(msg.what);
		slipeView.advanceIndex();
	}
}
