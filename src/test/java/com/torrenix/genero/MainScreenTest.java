/*
 * Tests the main screen's frame: switching tabs, each of which shows its fragment under the tag
 * tab plus its index and sets the title bar; the title bar's phone button, which offers to call
 * the community's phone; and a community with an empty phone, opened directly with a DataRow under
 * intent_key, which toasts no_data.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.torrenix.data.DataRow;
import com.torrenix.genero.fragment.HomeFragment;
import com.torrenix.genero.fragment.MineFragment;
import com.torrenix.genero.fragment.MoreFragment;
import com.torrenix.genero.fragment.RimServiceFragment;
import com.torrenix.genero.view.ActionBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The main screen: its tabs and title bar, the community phone. */
public class MainScreenTest extends AppTest {
	@Test
	public void tabsSwitchAndSetTheTitleBar() {
		MainActivity main = Screens.chooseCityAndCommunityFromTheStart("北京", "阳光花园");
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		ActionBar bar = (ActionBar) main.findViewById(R.id.actionbar);
		Class<?>[] fragments = {HomeFragment.class, RimServiceFragment.class, MineFragment.class, MoreFragment.class};
		String[] titles = {"阳光花园", "周边", "我的", "更多"};
		// Tab 0 comes last, so the home title is checked after the screen has left it.
		for (int tab : new int[] {1, 2, 3, 0}) {
			tabs.setCurrentTab(tab); // as a tap on its tab does
			Screens.waitFor(() -> true);
			assertTrue(fragments[tab].isInstance(main.getSupportFragmentManager().findFragmentByTag("tab" + tab)));
			assertEquals(titles[tab], bar.getTitle().getText().toString());
			// The bar is visible only on the home tab and invisible on the others.
			assertEquals(tab == 0 ? View.VISIBLE : View.INVISIBLE, bar.getVisibility());
		}
	}

	@Test
	public void phoneButtonOffersToCallTheCommunity() {
		MainActivity main = Screens.chooseCityAndCommunityFromTheStart("北京", "阳光花园");
		Screens.tapTitleBarRightButton(main);
		// The dialog's message is the phone number that the call intent then dials.
		assertEquals("010-85001234", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Screens.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:010-85001234"), call.getData());
	}

	@Test
	public void communityWithoutPhoneShowsNoData() {
		DataRow area = new DataRow();
		// A row with an empty phone column; MainActivity is opened straight from it, past the city
		// and community lists.
		area.populate(new ArrayList<String>(Arrays.asList("id", "name", "phone")), new ArrayList<String>(Arrays.asList("9", "无电话小区", "")));
		MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intent_key", area));
		Screens.tapTitleBarRightButton(main);
		assertEquals(main.getString(R.string.no_data), Screens.latestToastText());
		// No call dialog is made.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
