package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrenix.genero.time.WheelView;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;
import com.torrenix.genero.view.ActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import stubs.server.StubServer;

/** The community notices of a day (AreaNotification), opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
	private AreaNotification notices;

	@Before
	public void openNotices() {
		StubServer.start();
		LoginManager.clearInstance();
		AreaManager.clearInstance();
		NoticeManager.clearInstance();
		notices = (AreaNotification) HomeTabTest.tap(HomeTabTest.main("阳光花园", true), R.id.menu_area_notification);
		Screens.waitFor(() -> Screens.texts(notices).contains("电梯年检"));
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static String day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	@Test
	public void todaysNoticesAndTheSettingsButton() {
		List<String> texts = Screens.texts(notices);
		assertTrue(texts.containsAll(java.util.Arrays.asList(day(0), "今日停水通知", "电梯年检")));
		assertFalse(notices.findViewById(R.id.next_btn).isEnabled());
		((ActionBar) notices.findViewById(R.id.actionbar)).getRightBtn().performClick();
		assertTrue(Screens.next(notices) instanceof AreaNoticeSetting);
	}

	@Test
	public void dayStepsAndTheDatePickerShowThatDaysNoticesOrTheEmptyText() {
		notices.findViewById(R.id.pre_btn).performClick();
		assertTrue(Screens.waitFor(() -> Screens.texts(notices).contains("垃圾分类宣传")));
		assertTrue(Screens.texts(notices).contains(day(-1)));
		assertTrue(notices.findViewById(R.id.next_btn).isEnabled());

		notices.findViewById(R.id.data).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -3);
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 1990);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> Screens.texts(notices).contains("物业费缴纳提醒")));
		assertTrue(Screens.texts(notices).contains(day(-3)));

		notices.findViewById(R.id.next_btn).performClick();
		assertTrue(Screens.waitFor(() -> notices.findViewById(R.id.empty_text).isShown()));
		assertFalse(Screens.texts(notices).contains("物业费缴纳提醒"));
		notices.findViewById(R.id.next_btn).performClick();
		assertTrue(Screens.waitFor(() -> Screens.texts(notices).contains("垃圾分类宣传")));
		notices.findViewById(R.id.next_btn).performClick();
		assertTrue(Screens.waitFor(() -> Screens.texts(notices).contains("电梯年检")));
		assertFalse(notices.findViewById(R.id.next_btn).isEnabled());
	}

	@Test
	public void pullingTheListReloadsIt() {
		PullToRefreshListView list = (PullToRefreshListView) notices.findViewById(R.id.notifi_list);
		HomeTabTest.pull(list);
		assertTrue(list.isRefreshing());
		assertTrue(Screens.waitFor(() -> !list.isRefreshing()));
		assertTrue(Screens.texts(notices).contains("电梯年检"));
	}
}
