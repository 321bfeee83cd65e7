package com.torrenix.genero.view;

import android.support.v4.view.bk;

class SlipePageChangeListener implements bk {
	final ImageSlipeView slipeView;	SlipePageChangeListener(ImageSlipeView slipeView) {
		this.slipeView = slipeView;
	}
	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	/**
	 * Sets the title to the one-based position over the total, e.g. index 0 of 4 gives "1/4", then
	 * syncs the points.
	 */
	@Override
	public void a_(int pagerIndex) {
		slipeView.titleText.setText((pagerIndex+1) + "/" + slipeView.pagerViews.size());
		slipeView.selectPage(pagerIndex);
	}

	@Override
	public void b(int arg0) {
	}
}
