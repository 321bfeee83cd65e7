/*
 * Tests the bills screen of a logged-in user of 阳光花园: the current month's amounts and meter
 * readings, stepping and picking months, a month without a bill, a lost server, and choosing
 * another house number. Each test opens the screen through open(), which waits for the total to
 * show an amount, and reads the amounts through amounts(), whose fixed order the indexes in the
 * assertions rely on.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.server.StubServer;

/** The bills (MyTips): a month's bill of a house number, opened from the home menu. */
public class BillsTest extends AppTest {
	private MainActivity main;
	private MyTips bills;

	@Before
	public void openBills() {
		main = Screens.chooseCommunityInCityAndLogIn("北京", "阳光花园");
		bills = open();
	}

	private MyTips open() {
		final MyTips tips = (MyTips) Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_my_tips);
		// Waits until the total ends in 元, the sign that a bill has been shown.
		Screens.waitFor(() -> Screens.textOfView(tips, R.id.total_tip).endsWith("元"));
		return tips;
	}

	/**
	 * Formats the current month moved by offset months as yyyy-MM, the form the month label takes;
	 * an offset of -3 gives the month three before the current one.
	 */
	private static String month(int offset) {
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy-MM").format(month.getTime());
	}

	private List<String> textsOf(int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids) {
			texts.add(Screens.textOfView(bills, id));
		}
		return texts;
	}

	/** The amounts shown: total, estate, parking, garbage, electricity, gas, water. */
	private List<String> amounts() {
		Screens.texts(bills);
		return textsOf(R.id.total_tip, R.id.tip_tenement_money, R.id.tips_car_money, R.id.tips_rubbish_money,
				R.id.tip_power_rate_money, R.id.tip_gas_rate_money, R.id.tip_water_rate_money);
	}

	@Test
	public void theCurrentMonthsBillOfTheFirstHouse() {
		List<String> texts = Screens.texts(bills);
		assertEquals("1号楼101", texts.get(0));
		assertTrue(texts.contains(month(0)));
		assertFalse(bills.findViewById(R.id.next_btn).isEnabled());
		assertFalse(Screens.aLogLineShowsTheKeyInAUrl());
		// The total is the sum of the six parts: 150 + 300 + 10 + 75 + 52 + 60 = 647. Each metered
		// part is (now - last) × unit: electricity (1350 - 1200) × 0.50 = 75, gas (320 - 300) ×
		// 2.60 = 52, water (92 - 80) × 5.00 = 60.
		assertEquals(Arrays.asList("647.00元", "150.00元", "300.00元", "10.00元", "75.00元", "52.00元", "60.00元"), amounts());
		assertEquals(Arrays.asList("1200", "1350", "0.50", "300", "320", "2.60", "80", "92", "5.00"),
				textsOf(R.id.tip_power_last_rate, R.id.tip_power_now_rate, R.id.tip_power_unit_rate, R.id.tip_gas_last_rate,
						R.id.tip_gas_now_rate, R.id.tip_gas_unit_rate, R.id.tip_water_last_rate, R.id.tip_water_now_rate,
						R.id.tip_water_unit_rate));
	}

	@Test
	public void monthStepsThePickerAMonthWithoutABillAndNoAnswer() {
		Screens.tapView(bills, R.id.pre_btn);
		// Index 4 is electricity, and 60.00元 is the previous month's charge; next is enabled again
		// because a later month exists.
		assertTrue(Screens.waitFor(() -> amounts().get(4).equals("60.00元")));
		assertTrue(Screens.texts(bills).contains(month(-1)));
		assertTrue(bills.findViewById(R.id.next_btn).isEnabled());
		Screens.tapView(bills, R.id.btn_current_month);
		assertTrue(Screens.waitFor(() -> amounts().get(0).equals("647.00元")));
		assertFalse(bills.findViewById(R.id.next_btn).isEnabled());

		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -3);
		Screens.pickDateInThePicker(bills, R.id.data, month);
		String none = bills.getString(R.string.tips_no);
		// Three months back has no bill: every amount, the total included, shows the tips_no text.
		assertTrue(Screens.waitFor(() -> amounts().equals(Arrays.asList(none, none, none, none, none, none, none))));
		assertTrue(Screens.texts(bills).contains(month(-3)));
		assertEquals("0", Screens.textOfView(bills, R.id.tip_gas_now_rate));
		Screens.tapView(bills, R.id.next_btn);
		assertTrue(Screens.waitFor(() -> amounts().get(2).equals("0.00元")));

		// With the server gone the step gets no answer, and the screen swaps its content for the
		// empty layout.
		StubServer.stop();
		Screens.tapView(bills, R.id.next_btn);
		assertTrue(Screens.waitFor(() -> bills.findViewById(R.id.empty_layout).isShown()));
		assertFalse(bills.findViewById(R.id.content_layout).isShown());
	}

	@Test
	public void theHouseNumberPickedInThePopupIsKeptForTheNextVisit() throws Exception {
		Screens.tapTitleBarRightButton(bills);
		// The house popup is its own window, so it is found as the last view added to
		// WindowManagerGlobal's mViews, read by reflection.
		List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
				Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
		ListView numbers = (ListView) windows.get(windows.size() - 1).findViewById(R.id.list);
		assertEquals(2, numbers.getAdapter().getCount());
		// Position 1 is the second house, 1号楼102, whose bill totals 226.00元.
		numbers.performItemClick(null, 1, 1);
		assertTrue(Screens.waitFor(() -> amounts().get(0).equals("226.00元")));
		assertEquals("1号楼102", Screens.texts(bills).get(0));

		// Opening the screen again still shows the second house, so the pick has been stored.
		bills = open();
		assertEquals("1号楼102", Screens.texts(bills).get(0));
		assertEquals("226.00元", amounts().get(0));
	}
}
