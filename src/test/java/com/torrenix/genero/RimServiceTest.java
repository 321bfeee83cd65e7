/*
 * Drives the nearby tab: the category grid of MainActivity, the RimServiceInfoActivity results
 * screen, its radius buttons, its map with an overlay and popup, and dialing from a result row.
 * open taps a grid cell, takes the screen that opens and waits for its loading dialog to close.
 * pois writes the given POI entries as a JSON array to a temporary file and puts its path in the
 * stub.pois system property. clearThePois removes that property after each test, so later tests
 * are not served another test's entries. The tests read the activity's non-private fields
 * (poiAdapter, popupOverlay, popupText, listView, loadingDialog) directly.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The nearby tab: categories and search, results near the location, the map of a result. */
public class RimServiceTest extends AppTest {
	@After
	public void clearThePois() {
		// Runs after every test, also after a failing one, so a path set by pois never carries
		// over.
		System.clearProperty("stub.pois");
	}

	@Test
	public void categoryListsNearbyPoisAndShowsOneOnTheMap() {
		GridView grid = nearbyTab();
		// 24 cells; the last one, at position 23, is the search row rather than a category.
		assertEquals(24, grid.getCount());
		RimServiceInfoActivity info = open(grid, 2);
		List<String> texts = Screens.texts(info);
		assertTrue(texts.contains("美食") && texts.contains("王府井烤鸭馆") && texts.contains("010-65120101"));
		assertFalse(texts.contains("南河沿面馆")); // 1.6 km away, outside the first 1 km

		ListView list = list(info);
		// Taps the row at position 1, whose point then becomes the map's only overlay item.
		list.performItemClick(list.getChildAt(1), 1, 1);
		MapView map = (MapView) info.findViewById(R.id.bmapView);
		Screens.waitFor(() -> !map.getOverlays().isEmpty());
		assertEquals(View.VISIBLE, map.getVisibility());
		// The map takes the place of the result list: map visible, content gone.
		assertEquals(View.GONE, info.findViewById(R.id.content).getVisibility());
		GeoPoint point = ((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0).getPoint();
		// Latitude in millionths of a degree, so 39915547 stands for 39.915547 degrees.
		assertEquals(39915547, point.getLatitudeE6());
		assertEquals(point, map.getController().getCenter());
		// Showing a point on the map also toasts its address.
		assertEquals("东城区东华门大街12号", Screens.latestToastText());

		assertTrue(map.tap(point));
		assertTrue(info.popupOverlay.isShowing());
		// The popup text is the address and the name joined by a newline.
		assertEquals("东城区东华门大街12号\n东华门小吃店", info.popupText.getText().toString());

		// The back key with the map open closes the map and popup and restores the list, without
		// finishing the screen.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, map.getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.content).getVisibility());
		assertFalse(info.popupOverlay.isShowing() || info.isFinishing());
	}

	@Test
	public void radiusChoiceSearchesAgainAndTheDistanceTextFollows() {
		RimServiceInfoActivity info = open(nearbyTab(), 2);
		// Two results at the starting radius. first_btn narrows the search to 500 m, leaving one;
		// fourth_btn widens it to 5 km, which reaches the entry at 1.6 km.
		assertEquals(2, info.poiAdapter.getCount());
		Screens.tapView(info, R.id.first_btn);
		assertTrue(Screens.waitFor(() -> info.poiAdapter.getCount() == 1));
		assertEquals("500米", Screens.textOfView(info, R.id.distance_tv));
		assertEquals("东华门小吃店", info.poiAdapter.getName(0));

		Screens.tapView(info, R.id.fourth_btn);
		assertTrue(Screens.waitFor(() -> Screens.texts(info).contains("南河沿面馆")));
		assertEquals("5公里", Screens.textOfView(info, R.id.distance_tv));
	}

	@Test
	public void dialButtonOnlyWithAPhoneAndItAsksBeforeCalling() {
		RimServiceInfoActivity info = open(nearbyTab(), 2);
		Screens.tapView(info, R.id.fourth_btn);
		Screens.waitFor(() -> Screens.texts(info).contains("南河沿面馆"));
		ListView list = list(info);
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.btn_dial).getVisibility());
		// Rows whose result has no phone hide the dial button.
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.btn_dial).getVisibility()); // 南河沿面馆: no phone

		list.getChildAt(1).findViewById(R.id.btn_dial).performClick();
		// Dialing only asks first; the call intent is started by the positive button.
		assertNull(shadowOf(info).getNextStartedActivity());
		assertEquals("010-65120101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Screens.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65120101", call.getDataString());
	}

	@Test
	public void searchRowNeedsAKeywordAndOpensItsResults() {
		GridView grid = nearbyTab();
		Activity main = (Activity) grid.getContext();
		// The clicked view is null. Cell 23 reveals the search row on the main screen instead of
		// opening a screen.
		grid.performItemClick(null, 23, 23);
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_ll).getVisibility());
		Screens.tapView(main, R.id.search_btn);
		// An empty keyword only toasts and starts nothing.
		assertEquals(main.getString(R.string.empty_search), Screens.latestToastText());
		assertNull(shadowOf(main).getNextStartedActivity());

		Screens.typeIntoField(main, R.id.search_edit, "银行");
		Activity info = Screens.tapViewAndOpenTheNextScreen(main, R.id.search_btn);
		assertTrue(Screens.waitFor(() -> Screens.texts(info).contains("东长安街银行")));
		// The results screen also shows the keyword it searched for.
		assertTrue(Screens.texts(info).contains("银行"));
	}

	@Test
	public void emptyResultAndRefreshSearchAgain() throws Exception {
		// The file's only entry is of another category than cell 15's, so that search finds
		// nothing.
		pois("{\"name\": \"菜市场\", \"category\": \"购物\", \"address\": \"东华门大街1号\", \"city\": \"北京\", \"lat\": 39.916, \"lng\": 116.405}");
		RimServiceInfoActivity info = open(nearbyTab(), 15);
		View empty = info.findViewById(R.id.empty_layout);
		assertTrue(Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		// With no results the empty layout replaces the list.
		assertEquals(View.GONE, info.listView.getVisibility());

		pois("{\"name\": \"东华门停车场\", \"category\": \"停车场\", \"address\": \"东华门大街3号\", \"city\": \"北京\", \"lat\": 39.916, \"lng\": 116.405}");
		// Tapping the empty layout searches again. It picks up the newly written file, so the
		// property is read on each search.
		empty.performClick();
		assertTrue(Screens.waitFor(() -> Screens.texts(info).contains("东华门停车场")));
		assertEquals(View.GONE, empty.getVisibility());

		pois("{\"name\": \"东华门停车场\", \"category\": \"停车场\", \"address\": \"东华门大街3号\", \"city\": \"北京\", \"lat\": 39.916, \"lng\": 116.405}",
				"{\"name\": \"南池子停车场\", \"category\": \"停车场\", \"address\": \"南池子大街9号\", \"city\": \"北京\", \"lat\": 39.917, \"lng\": 116.406}");
		// A pull reloads with the two-entry file; the wait is cut to 3000 ms.
		Screens.pullToRefresh(info.listView);
		assertTrue(Screens.waitFor(() -> Screens.texts(info).contains("南池子停车场"), 3000));
	}

	@Test
	public void titleBarBackLeavesTheMapThenTheScreen() {
		RimServiceInfoActivity info = open(nearbyTab(), 2);
		ListView list = list(info);
		// The row at position 2 puts its own point on the map, as the popup text then shows.
		list.performItemClick(list.getChildAt(2), 2, 2);
		MapView map = (MapView) info.findViewById(R.id.bmapView);
		Screens.waitFor(() -> !map.getOverlays().isEmpty());
		assertTrue(map.tap(((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0).getPoint()));
		assertEquals("东城区王府井大街88号\n王府井烤鸭馆", info.popupText.getText().toString());

		// The first child of left_actions is the title bar's back button. Its first click leaves
		// the map, its second finishes the screen.
		View left = ((ViewGroup) info.findViewById(R.id.left_actions)).getChildAt(0);
		left.performClick();
		assertEquals(View.GONE, map.getVisibility());
		assertFalse(info.popupOverlay.isShowing() || info.isFinishing());
		left.performClick();
		assertTrue(info.isFinishing());
	}

	/** The main screen with its nearby tab chosen; its category grid. */
	private static GridView nearbyTab() {
		MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// tab1 is the nearby tab; its page holds the category grid.
		return (GridView) Screens.chooseMainScreenTab(main, "tab1").findViewById(R.id.rim_service_view);
	}

	/** Taps a category cell and waits for the results screen to have searched. */
	private static RimServiceInfoActivity open(GridView grid, int cell) {
		grid.performItemClick(null, cell, cell);
		RimServiceInfoActivity info = (RimServiceInfoActivity) Screens.next((Activity) grid.getContext());
		// The loading dialog closes once the search has answered.
		Screens.waitFor(() -> !info.loadingDialog.isShowing());
		// Lays the screen out so that the list has row views for getChildAt.
		Screens.texts(info);
		return info;
	}

	private static ListView list(Activity info) {
		return (ListView) info.findViewById(android.R.id.list);
	}

	/** Points the map stand-in at a POI file holding these entries. */
	private static void pois(String... entries) throws Exception {
		File file = File.createTempFile("pois", ".json");
		// The file is deleted when the JVM exits; the property keeps pointing at it until cleared.
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// UTF-8 because the entries hold Chinese text.
			out.write(("[" + String.join(",", entries) + "]").getBytes("UTF-8"));
		}
		System.setProperty("stub.pois", file.getAbsolutePath());
	}
}
