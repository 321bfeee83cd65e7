/*
 * Runnable that shows one rolling notice in HomeFragment's text switcher, then reposts itself to
 * run again 3000 ms later.
 */
package com.torrenix.genero.fragment;

import com.torrenix.data.DataRow;

class NoticeRollTask implements Runnable {
	final HomeFragment home;

	NoticeRollTask(HomeFragment fragment) {
		this.home = fragment;
	}

	@Override
	public void run() {
		// The text is the row's title and date separated by four spaces. With no rows, a fixed
		// placeholder is shown.
		String text = home.noticeRolls == null
				|| home.noticeRolls.size() < 1 ? "暂无通知"
				: ((DataRow) home.noticeRolls.get(home.rollIndex)).getValue("title")
						+ "    " + ((DataRow) home.noticeRolls.get(home.rollIndex)).getValue("date");
		home.noticeSwitcher.setText(text);
		// With 3 rows, the index goes 0, 1, 2 and then wraps to 0. A null list also resets it to
		// 0.
		home.rollIndex++;
		if (home.noticeRolls == null || home.rollIndex >= home.noticeRolls.size()) {
			home.rollIndex = 0;
		}
		
		home.noticeSwitcher.postDelayed(this, 3000);
	}
}
