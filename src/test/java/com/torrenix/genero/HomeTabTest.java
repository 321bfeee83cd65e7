package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.server.StubServer;

/** The home tab: ads, unread badge, rolling notices, newest flea item, and the menu's checks. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	@Before
	public void startServer() {
		StubServer.start();
		LoginManager.clearInstance();
		AreaManager.clearInstance();
		NoticeManager.clearInstance();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** The main screen of the community picked in AreaList, after logging in from its menu if asked. */
	static MainActivity main(String community, boolean login) {
		final AreaList areas = (AreaList) Screens.open(new Intent(RuntimeEnvironment.getApplication(), AreaList.class)
				.putExtra("map_city", "北京"));
		Screens.waitFor(() -> areas.adapter.getCount() > 2);
		for (int i = 0; i < areas.adapter.getCount(); i++) {
			if (areas.adapter.getRecord(i).getValue("name").equals(community)) {
				((ListView) areas.findViewById(R.id.area_list)).performItemClick(null, i, i);
			}
		}
		MainActivity main = (MainActivity) Screens.next(areas);
		if (login) {
			Activity screen = tap(main, R.id.menu_area_notification);
			((EditText) screen.findViewById(R.id.login_name)).setText("13800000001");
			((EditText) screen.findViewById(R.id.login_password)).setText("123456");
			screen.findViewById(R.id.login_btn).performClick();
			main = (MainActivity) Screens.next(screen);
		}
		final MainActivity home = main;
		Screens.waitFor(() -> Screens.texts(home).contains("九成新自行车"));
		return main;
	}

	/** Taps the view with the id on the laid-out screen; the screen it opens, or null. */
	static Activity tap(Activity screen, int id) {
		Screens.texts(screen);
		screen.findViewById(id).performClick();
		return Screens.next(screen, 1000);
	}

	/** Leaves the screen and comes back to it, as after the back key on the screen it opened. */
	static void comeBack(Activity screen) {
		Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(),
				"getInstrumentation");
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnResume(screen);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the list down from its top and lets go, as a finger does to refresh it. */
	static void pull(View list) {
		Screens.texts((Activity) list.getContext());
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 1250; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1250, 0));
	}

	@Test
	public void homeShowsAdsBadgeRollingNoticesAndNewestFleaItem() {
		MainActivity main = main("阳光花园", true);
		ViewPager ads = (ViewPager) main.findViewById(R.id.image_viewpager);
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.layout_circle_images)).getChildCount());
		List<String> texts = Screens.texts(main);
		assertEquals("2", texts.get(texts.indexOf("小区公告") + 1));
		assertTrue(texts.containsAll(Arrays.asList("九成新自行车", "200")));

		// Robolectric's TextSwitcher fills its shown child only every other time: the 1st and 3rd titles show.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(Screens.texts(main).contains("今日停水通知    " + day.format(new Date())));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(Screens.texts(main).contains("垃圾分类宣传    " + day.format(new Date(System.currentTimeMillis() - 86400000L))));

		Activity flea = tap(main, R.id.home_flea);
		assertTrue(flea instanceof FleaMarketMineCommited);
		assertTrue(Screens.texts(flea).contains("九成新自行车"));
	}

	@Test
	public void withoutLoginTheMenuOpensLoginOrShowsTheToast() {
		MainActivity main = main("阳光花园", false);
		for (int id : new int[] {R.id.menu_area_notification, R.id.menu_my_tips, R.id.menu_suggest,
				R.id.menu_area_service, R.id.menu_shopping, R.id.menu_flea_market}) {
			assertTrue(tap(main, id) instanceof Login);
		}
		for (int id : new int[] {R.id.menu_life, R.id.menu_housing}) {
			ShadowToast.reset();
			assertNull(tap(main, id));
			assertEquals(main.getString(R.string.function_development), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void inAnotherCommunityOnlyShoppingAndFleaMarketOpen() {
		MainActivity main = main("翠湖园", true);
		for (int id : new int[] {R.id.menu_area_notification, R.id.menu_my_tips, R.id.menu_suggest,
				R.id.menu_area_service}) {
			ShadowToast.reset();
			assertNull(tap(main, id));
			assertEquals(main.getString(R.string.not_own_area), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(tap(main, R.id.menu_shopping) instanceof Shopping);
		assertTrue(tap(main, R.id.menu_flea_market) instanceof FleaMarket);
	}

	@Test
	public void readingTheNoticesDropsTheBadgeForGood() {
		MainActivity main = main("阳光花园", true);
		Activity notices = tap(main, R.id.menu_area_notification);
		Screens.waitFor(() -> Screens.texts(notices).contains("电梯年检"));
		comeBack(main);
		assertTrue(Screens.texts(main).indexOf("我的账单") == Screens.texts(main).indexOf("小区公告") + 1);
		LoginManager.clearInstance(); // as the main screen's onDestroy does
		NoticeManager.clearInstance();
		main = main("阳光花园", false);
		assertTrue(Screens.texts(main).indexOf("我的账单") == Screens.texts(main).indexOf("小区公告") + 1);
	}

	@Test
	public void shoppingShowsFiveImages() {
		Activity shopping = tap(main("阳光花园", true), R.id.menu_shopping);
		ListView list = (ListView) shopping.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertNotNull(((ImageView) row.findViewById(R.id.menu_list_item_image)).getDrawable());
		}
	}
}
