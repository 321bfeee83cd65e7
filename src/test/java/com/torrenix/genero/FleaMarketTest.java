package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FleaMarketTest {
	@Before
	public void startServer() {
		StubServer.start();
		org.robolectric.shadows.ShadowLog.stream = System.out;
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Picks 阳光花园 in 北京, logs in through the home menu's flea market, and opens it again. */
	private static Activity fleaMarket() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaList.class).putExtra("map_city", "北京");
		final Activity areas = Screens.open(intent);
		final ListView list = (ListView) areas.findViewById(R.id.area_list);
		boolean ok = Screens.waitFor(() -> list.getAdapter().getCount() > 0);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + list.getAdapter());
		assertTrue(ok);
		list.performItemClick(null, 0, 0);
		Activity main = Screens.next(areas);
		Screens.texts(main);
		main.findViewById(R.id.menu_flea_market).performClick();
		Activity login = Screens.next(main);
		((EditText) login.findViewById(R.id.login_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		main = Screens.next(login);
		Screens.texts(main);
		main.findViewById(R.id.menu_flea_market).performClick();
		return Screens.next(main);
	}

	@Test
	public void explore() {
		final Activity market = fleaMarket();
		final ListView list = ((PullToRefreshListView) market.findViewById(R.id.pulldownview)).getRefreshableView();
		Screens.waitFor(() -> list.getAdapter().getCount() > 1);
		List<String> texts = Screens.texts(market);
		System.out.println("MARKET " + market.getClass() + " " + texts);
	}
}
