package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.server.StubServer;

/** The bills (MyTips): a month's bill of a house number, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
	private MainActivity main;
	private MyTips bills;

	@Before
	public void openBills() {
		StubServer.start();
		LoginManager.clearInstance();
		AreaManager.clearInstance();
		NoticeManager.clearInstance();
		main = HomeTabTest.main("阳光花园", true);
		bills = open();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private MyTips open() {
		final MyTips tips = (MyTips) HomeTabTest.tap(main, R.id.menu_my_tips);
		Screens.waitFor(() -> text(tips, R.id.total_tip).endsWith("元"));
		return tips;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String month(int offset) {
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy-MM").format(month.getTime());
	}

	/** The amounts shown: total, estate, parking, garbage, electricity, gas, water. */
	private List<String> amounts() {
		Screens.texts(bills);
		int[] ids = {R.id.total_tip, R.id.tip_tenement_money, R.id.tips_car_money, R.id.tips_rubbish_money,
				R.id.tip_power_rate_money, R.id.tip_gas_rate_money, R.id.tip_water_rate_money};
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = text(bills, ids[i]);
		}
		return Arrays.asList(texts);
	}

	@Test
	public void theCurrentMonthsBillOfTheFirstHouse() {
		List<String> texts = Screens.texts(bills);
		assertEquals("1号楼101", texts.get(0));
		assertTrue(texts.contains(month(0)));
		assertFalse(bills.findViewById(R.id.next_btn).isEnabled());
		assertEquals(Arrays.asList("647.00元", "150.00元", "300.00元", "10.00元", "75.00元", "52.00元", "60.00元"), amounts());
		assertEquals(Arrays.asList("1200", "1350", "0.50", "300", "320", "2.60", "80", "92", "5.00"),
				Arrays.asList(text(bills, R.id.tip_power_last_rate), text(bills, R.id.tip_power_now_rate),
						text(bills, R.id.tip_power_unit_rate), text(bills, R.id.tip_gas_last_rate),
						text(bills, R.id.tip_gas_now_rate), text(bills, R.id.tip_gas_unit_rate),
						text(bills, R.id.tip_water_last_rate), text(bills, R.id.tip_water_now_rate),
						text(bills, R.id.tip_water_unit_rate)));
	}

	@Test
	public void monthStepsThePickerAMonthWithoutABillAndNoAnswer() {
		bills.findViewById(R.id.pre_btn).performClick();
		assertTrue(Screens.waitFor(() -> amounts().get(4).equals("60.00元")));
		assertTrue(Screens.texts(bills).contains(month(-1)));
		assertTrue(bills.findViewById(R.id.next_btn).isEnabled());
		bills.findViewById(R.id.btn_current_month).performClick();
		assertTrue(Screens.waitFor(() -> amounts().get(0).equals("647.00元")));
		assertFalse(bills.findViewById(R.id.next_btn).isEnabled());

		bills.findViewById(R.id.data).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -3);
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(month.get(Calendar.YEAR) - 1990);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(month.get(Calendar.MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String none = bills.getString(R.string.tips_no);
		assertTrue(Screens.waitFor(() -> amounts().equals(Arrays.asList(none, none, none, none, none, none, none))));
		assertTrue(Screens.texts(bills).contains(month(-3)));
		assertEquals("0", text(bills, R.id.tip_gas_now_rate));
		bills.findViewById(R.id.next_btn).performClick();
		assertTrue(Screens.waitFor(() -> amounts().get(2).equals("0.00元")));

		StubServer.stop();
		bills.findViewById(R.id.next_btn).performClick();
		assertTrue(Screens.waitFor(() -> bills.findViewById(R.id.empty_layout).isShown()));
		assertFalse(bills.findViewById(R.id.content_layout).isShown());
	}

	@Test
	public void theHouseNumberPickedInThePopupIsKeptForTheNextVisit() throws Exception {
		((ActionBar) bills.findViewById(R.id.actionbar)).getRightBtn().performClick();
		List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
				Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
		ListView numbers = (ListView) windows.get(windows.size() - 1).findViewById(R.id.list);
		assertEquals(2, numbers.getAdapter().getCount());
		numbers.performItemClick(null, 1, 1);
		assertTrue(Screens.waitFor(() -> amounts().get(0).equals("226.00元")));
		assertEquals("1号楼102", Screens.texts(bills).get(0));

		bills = open();
		assertEquals("1号楼102", Screens.texts(bills).get(0));
		assertEquals("226.00元", amounts().get(0));
	}
}
