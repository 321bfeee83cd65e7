/*
 * Tests the way to a community from a fresh start: the city list with its hot cities, letter
 * sections, side bar and located city; the community list of a city with its search; and the
 * saved-community screen that adds another community or switches back. The stub location property
 * is cleared after each test so the next one gets the default location; rows() and topRow() read
 * only the rows currently laid out.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrenix.genero.view.ActionBar;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing a city (CityList) and a community (AreaList, SeleteArea), from the app's start. */
public class ChooseAreaTest extends AppTest {
	@After
	public void clearTheLocation() {
		System.clearProperty("stub.location");
	}

	/** The community names that AreaList shows. */
	private static List<String> rows(Activity activity) {
		Screens.texts(activity);
		ListView list = (ListView) activity.findViewById(R.id.area_list);
		List<String> names = new ArrayList<String>();
		// getChildCount counts only the rows laid out on screen, so this lists what is visible,
		// not the adapter's whole content.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.area_service_type)).getText().toString());
		}
		return names;
	}

	@Test
	public void cityListShowsHotCitiesThenLettersAndOpensTheTappedCity() {
		CityList cities = (CityList) Screens.startTheAppAfresh();
		List<String> texts = Screens.texts(cities);
		int hot = texts.indexOf("热门");
		// After the 热门 header come the five hot cities, then the B section header; its first city
		// is 北京, and section C follows.
		assertEquals(Arrays.asList("北京", "上海", "广州", "深圳", "杭州", "B"), texts.subList(hot + 1, hot + 7));
		assertEquals("北京", texts.get(hot + 7));
		assertEquals("C", texts.get(hot + 8));

		Screens.tapListRowShowingText(cities.listView, "上海");
		Activity areas = Screens.next(cities);
		assertTrue(areas instanceof AreaList);
		assertEquals("上海", Screens.titleBarTitle(areas));
		assertTrue(Screens.waitFor(() -> Screens.texts(areas).contains("浦江花苑")));
		assertTrue(Screens.texts(areas).contains("静安新城"));
		// The Shanghai list holds only Shanghai communities; 阳光花园 belongs to Beijing.
		assertFalse(Screens.texts(areas).contains("阳光花园"));
	}

	/** The section header and the name in the top row of the city list. */
	private static String topRow(CityList cities) {
		Screens.texts(cities);
		View top = cities.listView.getChildAt(0);
		TextView header = (TextView) ((ViewGroup) top.findViewById(R.id.section)).getChildAt(0);
		// Joins the section's first child, its header text, and the row's name with a space,
		// giving for example "S 上海".
		return header.getText() + " " + ((TextView) top.findViewById(R.id.name)).getText();
	}

	@Test
	public void sideBarJumpsToTheLetter() {
		CityList cities = (CityList) Screens.startTheAppAfresh();
		View bar = cities.findViewById(R.id.sideBar);
		Screens.texts(cities);
		// The bar is split into 27 equal slots, so a y of row × (i + 0.5) hits the middle of slot
		// i.
		float row = bar.getHeight() / 27f; // '#', then A to Z
		long now = SystemClock.uptimeMillis();
		// Slot 19 is S (slot 0 is #, A is 1), so the list jumps to section S, whose first city is
		// 上海.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row * 19.5f, 0));
		assertEquals("S 上海", topRow(cities));
		// Slot 0, #, takes the list back to the top, where the hot section begins with 北京.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, row * 0.5f, 0));
		assertEquals("热门 北京", topRow(cities));
	}

	@Test
	public void locateRowShowsTheCityAndOpensItsCommunities() {
		CityList cities = (CityList) Screens.startTheAppAfresh();
		final TextView located = (TextView) cities.findViewById(R.id.dingwei_city);
		assertTrue(Screens.waitFor(() -> "北京".equals(located.getText().toString())));
		located.performClick();
		Activity areas = Screens.next(cities);
		assertEquals("北京", Screens.titleBarTitle(areas));
		assertTrue(Screens.waitFor(() -> Screens.texts(areas).contains("阳光花园")));
	}

	@Test
	public void locateFailsFarFromAnyKnownPlaceAndTapTriesAgain() {
		// This location is far from every known place, so the located-city row ends up showing
		// dingwei_fail.
		System.setProperty("stub.location", "0,0");
		CityList cities = (CityList) Screens.startTheAppAfresh();
		final TextView located = (TextView) cities.findViewById(R.id.dingwei_city);
		assertTrue(Screens.waitFor(() -> cities.getString(R.string.dingwei_fail).equals(located.getText().toString())));
		located.performClick();
		// A tap after a failure starts locating again: the row shows dingwei_ing and no screen
		// opens.
		assertEquals(cities.getString(R.string.dingwei_ing), located.getText().toString());
		assertNull(shadowOf(cities.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pickedCommunityOpensTheMainScreenAndTheNextStart() {
		MainActivity main = Screens.chooseCityAndCommunityFromTheStart("北京", "翠湖园");
		assertEquals("翠湖园", Screens.titleBarTitle(main));
		// A fresh start skips the city list and opens the main screen of the community chosen
		// before.
		Activity next = Screens.startTheAppAfresh();
		assertTrue(next instanceof MainActivity);
		assertEquals("翠湖园", Screens.titleBarTitle(next));
	}

	@Test
	public void searchFiltersByNameOrDescription() {
		CityList cities = (CityList) Screens.startTheAppAfresh();
		Screens.tapListRowShowingText(cities.listView, "北京");
		Activity areas = Screens.next(cities);
		// Beijing has three communities.
		assertTrue(Screens.waitFor(() -> rows(areas).size() == 3));
		EditText search = (EditText) areas.findViewById(R.id.search_edit);
		search.setText("翠湖");
		assertEquals(Arrays.asList("翠湖园"), rows(areas));
		// 东城区 matches no name, only the description of 金地名京, so the search covers both fields.
		search.setText("东城区");
		assertEquals(Arrays.asList("金地名京"), rows(areas));
		search.setText("上海");
		// No match leaves the list empty and shows the label_no_area text.
		assertTrue(rows(areas).isEmpty());
		assertTrue(Screens.texts(areas).contains(areas.getString(R.string.label_no_area)));
		Screens.tapView(areas, R.id.clear_btn);
		assertEquals(3, rows(areas).size());

		search.setText("金地");
		Screens.tapListRowShowingText((ListView) areas.findViewById(R.id.area_list), "金地名京");
		assertEquals("金地名京", Screens.titleBarTitle(Screens.next(areas)));
	}

	@Test
	public void seleteAreaShowsSavedCommunitiesAndAddsAnother() {
		MainActivity main = Screens.chooseCityAndCommunityFromTheStart("北京", "阳光花园");
		((ActionBar) main.findViewById(R.id.actionbar)).getTitle().performClick();
		Activity select = Screens.next(main);
		assertTrue(select instanceof SeleteArea);
		List<String> texts = Screens.texts(select);
		assertTrue(texts.contains("阳光花园"));
		assertEquals(main.getString(R.string.lb_add_area), texts.get(texts.size() - 1));
		AbsListView grid = (AbsListView) select.findViewById(R.id.grid);
		// Row 0's view is built afresh and then handed back as the recycled view for the last
		// slot, which must still turn it into the add entry.
		View recycled = grid.getAdapter().getView(0, null, grid);
		View last = grid.getAdapter().getView(grid.getCount() - 1, recycled, grid);
		assertEquals(main.getString(R.string.lb_add_area), ((TextView) last.findViewById(R.id.menu_list_item_text)).getText().toString());

		Screens.tapListRowShowingText((AbsListView) select.findViewById(R.id.grid), main.getString(R.string.lb_add_area));
		Activity cities = Screens.next(select);
		assertTrue(cities instanceof CityList);
		Screens.tapListRowShowingText(((CityList) cities).listView, "上海");
		MainActivity shanghai = Screens.chooseCommunityInAreaList(Screens.next(cities), "浦江花苑");
		assertEquals("浦江花苑", Screens.titleBarTitle(shanghai));

		((ActionBar) shanghai.findViewById(R.id.actionbar)).getTitle().performClick();
		select = Screens.next(shanghai);
		texts = Screens.texts(select);
		// The saved communities keep the order they were added in: 阳光花园 before 浦江花苑.
		assertTrue(texts.indexOf("阳光花园") < texts.indexOf("浦江花苑"));
		Screens.tapListRowShowingText((AbsListView) select.findViewById(R.id.grid), "阳光花园");
		assertEquals("阳光花园", Screens.titleBarTitle(Screens.next(select)));
	}
}
