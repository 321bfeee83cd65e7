/*
 * On page selection rewrites the title as a one-based "n/total" and calls selectPage; scroll
 * callbacks do nothing.
 */
package com.torrenix.genero.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class SlipePageChangeListener implements OnPageChangeListener {
	final ImageSlipeView slipeView;	SlipePageChangeListener(ImageSlipeView slipeView) {
		this.slipeView = slipeView;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pagerIndex) {
		// Page index 0 of 5 views shows "1/5".
		slipeView.titleText.setText((pagerIndex+1) + "/" + slipeView.pagerViews.size());
		slipeView.selectPage(pagerIndex);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
