/*
 * Logs in to 阳光花园 in 北京 before each test, then drives the resident service screens against the
 * stub server. It reads, refreshes and posts a suggestion; calls the community, orders a listed
 * service and submits an unlisted one; checks that Mine lists them; and rates and comments a
 * service the user already holds. Each step taps or types through Screens and then asserts on a
 * toast, on a screen that finishes, or on the texts a screen shows, so later steps rely on earlier
 * ones within a test.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Suggestions, community service and other service, my services with rating and comment. */
public class ServicesTest extends AppTest {
	/**
	 * The main screen after login, set again before every test. Screens are opened from it, and
	 * its getString gives the expected toast texts.
	 */
	private MainActivity main;

	@Before
	public void logIn() {
		main = Screens.chooseCommunityInCityAndLogIn("北京", "阳光花园");
	}

	@Test
	public void suggestionsWithTheirReplyRefreshAndSendOne() {
		Activity suggest = Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_suggest);
		// The seeded suggestion, its author, the replying property and the reply must all be on
		// screen. waitFor allows for the list arriving after the screen opens.
		assertTrue(Screens.waitFor(() -> Screens.texts(suggest).containsAll(
				Arrays.asList("张三", "小区东门路灯坏了，晚上很暗。", "阳光花园物业", "已安排电工维修，感谢反馈。"))));
		PullToRefreshListView list = (PullToRefreshListView) suggest.findViewById(R.id.pulldownview);
		// A pull must start a refresh that is still running when pullToRefresh returns. The test
		// then waits for it to end, so a refresh that never finished would fail here.
		Screens.pullToRefresh(list);
		assertTrue(list.isRefreshing());
		assertTrue(Screens.waitFor(() -> !list.isRefreshing()));

		Screens.tapTitleBarRightButton(suggest);
		Activity commit = Screens.next(suggest);
		// Sending with no content is refused with the no_empty toast and leaves the screen open.
		// Only after typing does the same button send and finish it.
		Screens.tapTitleBarRightButton(commit);
		assertEquals(main.getString(R.string.no_empty), Screens.latestToastText());
		Screens.typeIntoField(commit, R.id.suggest_content_edit, "楼道灯不亮");
		Screens.tapTitleBarRightButton(commit);
		assertEquals(main.getString(R.string.suggest_commit_success), Screens.latestToastText());
		assertTrue(commit.isFinishing());
		// Leaving and coming back makes the list load again, and the new suggestion must appear in
		// it; Api.addFeedback puts a new entry first.
		Screens.leaveAndComeBack(suggest);
		assertTrue(Screens.waitFor(() -> Screens.texts(suggest).contains("楼道灯不亮")));
	}

	@Test
	public void servicesCallOrderAndOtherServiceEndInMyServices() {
		Activity services = Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_area_service);
		assertTrue(Screens.waitFor(() -> Screens.texts(services).containsAll(Arrays.asList("家电维修", "家政保洁", "管道疏通"))));
		// The dial button shows the community's contact number, 010-85001234, which is not any
		// single service's number. The dialog is dismissed before the list is used.
		Screens.tapView(services, R.id.btn_area_service_dial);
		assertTrue(Screens.texts(services).contains("010-85001234"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		((ListView) services.findViewById(R.id.area_service_list)).performItemClick(null, 0, 0);
		// Clicking position 0 with no view opens the order screen of the first service, 家电维修,
		// which shows that service's own number, 010-85001301.
		Activity order = Screens.next(services);
		assertTrue(Screens.texts(order).containsAll(Arrays.asList("家电维修", "010-85001301")));
		// With every field empty the commit is refused with no_empty; Api.order would also refuse
		// a missing contact name or phone.
		Screens.tapView(order, R.id.btn_commit);
		assertEquals(main.getString(R.string.no_empty), Screens.latestToastText());
		Screens.typeIntoField(order, R.id.service_mobile_person_edit, "张三");
		Screens.typeIntoField(order, R.id.service_mobile_edit, "13800000001");
		// The address is optional to Api.order, which appends it in full-width brackets to the
		// service description kept in my services.
		Screens.typeIntoField(order, R.id.person_addr_edit, "1号楼101");
		Screens.tapView(order, R.id.btn_commit);
		// This is the message of the success answer of Api.order.
		assertEquals("预约成功", Screens.latestToastText());
		assertTrue(order.isFinishing());

		Activity other = Screens.tapViewAndOpenTheNextScreen(services, R.id.btn_area_service_other);
		Screens.tapTitleBarRightButton(other);
		assertEquals(main.getString(R.string.no_empty), Screens.latestToastText());
		Screens.typeIntoField(other, R.id.other_service_name, "窗户维修");
		Screens.typeIntoField(other, R.id.other_service_phone, "13800000001");
		Screens.typeIntoField(other, R.id.other_service_person, "张三");
		Screens.typeIntoField(other, R.id.other_service_room, "1号楼101");
		Screens.tapTitleBarRightButton(other);
		// The toast text equals the success message of Api.addService.
		assertEquals("提交成功，我们会尽快与您联系", Screens.latestToastText());
		assertTrue(other.isFinishing());

		Activity mine = myServices();
		List<String> titles = new ArrayList<String>(Screens.texts(mine));
		titles.retainAll(Arrays.asList("窗户维修", "家电维修", "家政保洁"));
		// Api adds each new entry at index 0, so the newest entry, 窗户维修, leads, then 家电维修, then
		// the seeded 家政保洁. retainAll drops every other text but keeps the screen's order, so this
		// assert checks that order.
		assertEquals(Arrays.asList("窗户维修", "家电维修", "家政保洁"), titles);
	}

	/** My services, from the Mine tab. */
	private Activity myServices() {
		// Opens the Mine tab, tab2, then its services entry. The wait ends once 家政保洁 shows, and
		// callers make their own asserts on the list.
		Activity mine = Screens.tapViewAndOpenTheNextScreen(Screens.chooseMainScreenTab(main, "tab2"), R.id.mine_service);
		Screens.waitFor(() -> Screens.texts(mine).contains("家政保洁"));
		return mine;
	}

	@Test
	public void aServiceOfMineIsRatedAndCommented() {
		Activity mine = myServices();
		((ListView) mine.findViewById(R.id.area_service_list)).performItemClick(null, 0, 0);
		Activity detail = Screens.next(mine);
		// Item 0 opens the detail of 家政保洁 with its number and the contact name and phone stored
		// with the order.
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("家政保洁", "010-85001302", "张三", "13800000001")));

		Screens.tapTitleBarRightButton(detail);
		Activity rate = Screens.next(detail);
		RatingBar stars = (RatingBar) rate.findViewById(R.id.grade_ratingBar);
		int[] words = {R.string.comment_one, R.string.comment_two, R.string.comment_three, R.string.comment_four,
				R.string.comment_five};
		// Each star count must show its own word: a rating of i + 1 maps to words[i], so 3 stars
		// give comment_three.
		for (int i = 0; i < 5; i++) {
			stars.setRating(i + 1);
			assertEquals(rate.getString(words[i]), ((TextView) rate.findViewById(R.id.grade_ratingBar_commnet)).getText());
		}
		Screens.tapTitleBarRightButton(rate);
		// A rating without text is refused with comment_hint. After typing, the same button sends
		// it and comment_success shows.
		assertEquals(main.getString(R.string.comment_hint), Screens.latestToastText());
		Screens.typeIntoField(rate, R.id.experience_edit, "师傅很准时");
		Screens.tapTitleBarRightButton(rate);
		assertEquals(main.getString(R.string.comment_success), Screens.latestToastText());
	}
}
