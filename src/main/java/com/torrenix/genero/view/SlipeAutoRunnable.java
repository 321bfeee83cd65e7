/*
 * Timer task that, unless a touch has paused auto-scroll, sends currentIndex to pageHandler so the
 * page turns on the handler's thread.
 */
package com.torrenix.genero.view;

class SlipeAutoRunnable implements Runnable {

	final ImageSlipeView slipeView;

	SlipeAutoRunnable(ImageSlipeView slipeView) {
		this.slipeView = slipeView;
	}

	@Override
	public void run() {
		synchronized (slipeView.viewPager) {
			if (slipeView.autoScrollEnabled) {
				slipeView.pageHandler.sendEmptyMessage(slipeView.currentIndex.get());
			}
		}
	}
}
