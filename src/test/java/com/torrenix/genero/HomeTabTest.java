/*
 * Tests the home tab of the main screen and its menu: the ad pager with its dots, the notice
 * badge, the notice titles that roll in turn, the newest flea item, and which menu entries open,
 * ask for login, or toast when not logged in, outside one's own community, or not built yet. The
 * badge test clears the login and notice managers to play a new process and checks that the read
 * state survives.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The home tab: ads, unread badge, rolling notices, newest flea item, and the menu's checks. */
public class HomeTabTest extends AppTest {
	@Test
	public void homeShowsAdsBadgeRollingNoticesAndNewestFleaItem() {
		MainActivity main = Screens.chooseCommunityInCityAndLogIn("北京", "阳光花园");
		ViewPager ads = (ViewPager) main.findViewById(R.id.image_viewpager);
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.layout_circle_images)).getChildCount());
		assertTrue(main.findViewById(R.id.layout_circle_images).isShown());
		// Leaving and coming back must not add ad pages: the pager's child count stays the same.
		int pages = ads.getChildCount();
		Screens.leaveAndComeBack(main);
		assertEquals(pages, ads.getChildCount());
		List<String> texts = Screens.texts(main);
		// The badge, 2 unread notices, is the text right after 小区公告.
		assertEquals("2", texts.get(texts.indexOf("小区公告") + 1));
		assertTrue(texts.containsAll(Arrays.asList("九成新自行车", "200")));

		// Robolectric's TextSwitcher fills its shown child only every other time: the 1st and 3rd titles show.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// After 3 s the first title shows with today's date; after 6 s more the third shows, dated
		// one day (86400000 ms) earlier.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(Screens.texts(main).contains("今日停水通知    " + day.format(new Date())));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(Screens.texts(main).contains("垃圾分类宣传    " + day.format(new Date(System.currentTimeMillis() - 86400000L))));

		Activity flea = Screens.tapViewAndOpenTheNextScreen(main, R.id.home_flea);
		// The home flea entry opens the newest item's detail screen.
		assertTrue(flea instanceof FleaMarketMineCommited);
		assertTrue(Screens.texts(flea).contains("九成新自行车"));
	}

	@Test
	public void withoutLoginTheMenuOpensLoginOrShowsTheToast() {
		MainActivity main = Screens.chooseCommunityInCity("北京", "阳光花园");
		// Without login each of these entries opens the login screen.
		for (int id : new int[] {R.id.menu_area_notification, R.id.menu_my_tips, R.id.menu_suggest,
				R.id.menu_area_service, R.id.menu_shopping, R.id.menu_flea_market}) {
			assertTrue(Screens.tapViewAndOpenTheNextScreen(main, id) instanceof Login);
		}
		// These entries open nothing within 1000 ms and toast function_development.
		for (int id : new int[] {R.id.menu_life, R.id.menu_housing}) {
			Screens.tapView(main, id);
			assertNull(Screens.next(main, 1000));
			assertEquals(main.getString(R.string.function_development), Screens.latestToastText());
		}
	}

	@Test
	public void inAnotherCommunityOnlyShoppingAndFleaMarketOpen() {
		MainActivity main = Screens.chooseCommunityInCityAndLogIn("北京", "翠湖园");
		// 翠湖园 is not the user's community: these four entries open nothing and toast not_own_area,
		// while shopping and the flea market still open.
		for (int id : new int[] {R.id.menu_area_notification, R.id.menu_my_tips, R.id.menu_suggest,
				R.id.menu_area_service}) {
			Screens.tapView(main, id);
			assertNull(Screens.next(main, 1000));
			assertEquals(main.getString(R.string.not_own_area), Screens.latestToastText());
		}
		assertTrue(Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_shopping) instanceof Shopping);
		assertTrue(Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_flea_market) instanceof FleaMarket);
	}

	@Test
	public void readingTheNoticesDropsTheBadgeForGood() {
		MainActivity main = Screens.chooseCommunityInCityAndLogIn("北京", "阳光花园");
		Activity notices = Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_area_notification);
		Screens.waitFor(() -> Screens.texts(notices).contains("电梯年检"));
		Screens.leaveAndComeBack(main);
		// The badge is gone when 我的账单 directly follows 小区公告.
		assertTrue(Screens.texts(main).indexOf("我的账单") == Screens.texts(main).indexOf("小区公告") + 1);
		LoginManager.clearInstance(); // as the main screen's onDestroy does
		NoticeManager.clearInstance();
		// Choosing the community again in what plays a new process still shows no badge, so the
		// read state is stored beyond the managers.
		main = Screens.chooseCommunityInCity("北京", "阳光花园");
		assertTrue(Screens.texts(main).indexOf("我的账单") == Screens.texts(main).indexOf("小区公告") + 1);
	}

	@Test
	public void shoppingShowsFiveImages() {
		MainActivity main = Screens.chooseCommunityInCityAndLogIn("北京", "阳光花园");
		Activity shopping = Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_shopping);
		ListView list = (ListView) shopping.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		// Each of the five rows built from the adapter has an image set.
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertNotNull(((ImageView) row.findViewById(R.id.menu_list_item_image)).getDrawable());
		}
	}
}
