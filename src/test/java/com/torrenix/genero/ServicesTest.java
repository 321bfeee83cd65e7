package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Suggestions, community service and other service, my services with rating and comment. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private MainActivity main;

	@Before
	public void logIn() {
		StubServer.start();
		LoginManager.clearInstance();
		AreaManager.clearInstance();
		NoticeManager.clearInstance();
		main = HomeTabTest.main("阳光花园", true);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static Activity rightButton(Activity screen) {
		((ActionBar) screen.findViewById(R.id.actionbar)).getRightBtn().performClick();
		return Screens.next(screen, 1000);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The toast the action gives, after the reply it waits for. */
	private static String toast(Runnable action) {
		ShadowToast.reset();
		action.run();
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void suggestionsWithTheirReplyRefreshAndSendOne() {
		Activity suggest = HomeTabTest.tap(main, R.id.menu_suggest);
		assertTrue(Screens.waitFor(() -> Screens.texts(suggest).containsAll(
				Arrays.asList("张三", "小区东门路灯坏了，晚上很暗。", "阳光花园物业", "已安排电工维修，感谢反馈。"))));
		PullToRefreshListView list = (PullToRefreshListView) suggest.findViewById(R.id.pulldownview);
		HomeTabTest.pull(list);
		assertTrue(list.isRefreshing());
		assertTrue(Screens.waitFor(() -> !list.isRefreshing()));

		Activity commit = rightButton(suggest);
		assertEquals(main.getString(R.string.no_empty), toast(() -> rightButton(commit)));
		type(commit, R.id.suggest_content_edit, "楼道灯不亮");
		assertEquals(main.getString(R.string.suggest_commit_success), toast(() -> rightButton(commit)));
		assertTrue(commit.isFinishing());
		HomeTabTest.comeBack(suggest);
		assertTrue(Screens.waitFor(() -> Screens.texts(suggest).contains("楼道灯不亮")));
	}

	@Test
	public void servicesCallOrderAndOtherServiceEndInMyServices() {
		Activity services = HomeTabTest.tap(main, R.id.menu_area_service);
		assertTrue(Screens.waitFor(() -> Screens.texts(services).containsAll(Arrays.asList("家电维修", "家政保洁", "管道疏通"))));
		services.findViewById(R.id.btn_area_service_dial).performClick();
		assertTrue(Screens.texts(services).contains("010-85001234"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		((ListView) services.findViewById(R.id.area_service_list)).performItemClick(null, 0, 0);
		Activity order = Screens.next(services);
		assertTrue(Screens.texts(order).containsAll(Arrays.asList("家电维修", "010-85001301")));
		assertEquals(main.getString(R.string.no_empty), toast(() -> order.findViewById(R.id.btn_commit).performClick()));
		type(order, R.id.service_mobile_person_edit, "张三");
		type(order, R.id.service_mobile_edit, "13800000001");
		type(order, R.id.person_addr_edit, "1号楼101");
		assertEquals("预约成功", toast(() -> order.findViewById(R.id.btn_commit).performClick()));
		assertTrue(order.isFinishing());

		Activity other = HomeTabTest.tap(services, R.id.btn_area_service_other);
		assertEquals(main.getString(R.string.no_empty), toast(() -> rightButton(other)));
		type(other, R.id.other_service_name, "窗户维修");
		type(other, R.id.other_service_phone, "13800000001");
		type(other, R.id.other_service_person, "张三");
		type(other, R.id.other_service_room, "1号楼101");
		assertTrue(toast(() -> rightButton(other)).contains("提交成功"));
		assertTrue(other.isFinishing());

		Activity mine = myServices();
		List<String> titles = new ArrayList<String>(Screens.texts(mine));
		titles.retainAll(Arrays.asList("窗户维修", "家电维修", "家政保洁"));
		assertEquals(Arrays.asList("窗户维修", "家电维修", "家政保洁"), titles);
	}

	/** My services, from the Mine tab. */
	private Activity myServices() {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab2");
		Screens.waitFor(() -> main.findViewById(R.id.mine_service) != null);
		Activity mine = HomeTabTest.tap(main, R.id.mine_service);
		Screens.waitFor(() -> Screens.texts(mine).contains("家政保洁"));
		return mine;
	}

	@Test
	public void aServiceOfMineIsRatedAndCommented() {
		Activity mine = myServices();
		((ListView) mine.findViewById(R.id.area_service_list)).performItemClick(null, 0, 0);
		Activity detail = Screens.next(mine);
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("家政保洁", "010-85001302", "张三", "13800000001")));

		Activity rate = rightButton(detail);
		RatingBar stars = (RatingBar) rate.findViewById(R.id.grade_ratingBar);
		int[] words = {R.string.comment_one, R.string.comment_two, R.string.comment_three, R.string.comment_four,
				R.string.comment_five};
		for (int i = 0; i < 5; i++) {
			stars.setRating(i + 1);
			assertEquals(rate.getString(words[i]), ((TextView) rate.findViewById(R.id.grade_ratingBar_commnet)).getText());
		}
		assertEquals(main.getString(R.string.comment_hint), toast(() -> rightButton(rate)));
		type(rate, R.id.experience_edit, "师傅很准时");
		assertEquals(main.getString(R.string.comment_success), toast(() -> rightButton(rate)));
	}
}
