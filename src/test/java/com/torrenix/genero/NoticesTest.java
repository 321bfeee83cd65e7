/*
 * Exercises the daily notice screen opened from the home menu. Before each test the helper chooses
 * the community and logs in, which needs the same menu item tapped once to reach Login. The menu
 * item is then tapped again to open the notices, waiting for one of today's seed notices. day
 * formats a date offset from today so that it can be compared with the date the screen shows. The
 * tests step between days with the previous and next buttons and the date picker, and reload the
 * list with a pull.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The community notices of a day (AreaNotification), opened from the home menu. */
public class NoticesTest extends AppTest {
	/**
	 * Set anew by openNotices before each test.
	 */
	private Activity notices;

	@Before
	public void openNotices() {
		MainActivity main = Screens.chooseCommunityInCityAndLogIn("北京", "阳光花园");
		// The earlier tap in the helper opened Login; after login this tap opens the notice screen
		// itself.
		notices = Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_area_notification);
		Screens.waitFor(() -> Screens.texts(notices).contains("电梯年检"));
	}

	private static String day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		// Uses the default time zone and the yyyy-MM-dd pattern; for example, offset -1 gives
		// yesterday's date in that form.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	@Test
	public void todaysNoticesAndTheSettingsButton() {
		List<String> texts = Screens.texts(notices);
		assertTrue(texts.containsAll(java.util.Arrays.asList(day(0), "今日停水通知", "电梯年检")));
		// On today the next button is disabled, so the screen cannot step past today.
		assertFalse(notices.findViewById(R.id.next_btn).isEnabled());
		// Checks that no request logged so far carried the session key in its URL path.
		assertFalse(Screens.aLogLineShowsTheKeyInAUrl());
		Screens.tapTitleBarRightButton(notices);
		assertTrue(Screens.next(notices) instanceof AreaNoticeSetting);
	}

	@Test
	public void dayStepsAndTheDatePickerShowThatDaysNoticesOrTheEmptyText() {
		// Trace: previous moves to day -1. The picker then jumps to day -3. Next moves to -2,
		// which has no notices and shows the empty text. Next moves to -1, and next again moves to
		// today, where the button is disabled again.
		Screens.tapView(notices, R.id.pre_btn);
		assertTrue(Screens.waitFor(() -> Screens.texts(notices).contains("垃圾分类宣传")));
		assertTrue(Screens.texts(notices).contains(day(-1)));
		assertTrue(notices.findViewById(R.id.next_btn).isEnabled());

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -3);
		Screens.pickDateInThePicker(notices, R.id.data, day);
		assertTrue(Screens.waitFor(() -> Screens.texts(notices).contains("物业费缴纳提醒")));
		assertTrue(Screens.texts(notices).contains(day(-3)));

		Screens.tapView(notices, R.id.next_btn);
		assertTrue(Screens.waitFor(() -> notices.findViewById(R.id.empty_text).isShown()));
		assertFalse(Screens.texts(notices).contains("物业费缴纳提醒"));
		Screens.tapView(notices, R.id.next_btn);
		assertTrue(Screens.waitFor(() -> Screens.texts(notices).contains("垃圾分类宣传")));
		Screens.tapView(notices, R.id.next_btn);
		assertTrue(Screens.waitFor(() -> Screens.texts(notices).contains("电梯年检")));
		assertFalse(notices.findViewById(R.id.next_btn).isEnabled());
	}

	@Test
	public void pullingTheListReloadsIt() {
		PullToRefreshListView list = (PullToRefreshListView) notices.findViewById(R.id.notifi_list);
		Screens.pullToRefresh(list);
		// The list is already refreshing when the pull is released, then finishes and still shows
		// today's notices.
		assertTrue(list.isRefreshing());
		assertTrue(Screens.waitFor(() -> !list.isRefreshing()));
		assertTrue(Screens.texts(notices).contains("电梯年检"));
	}
}
