/*
 * Launches Splash in four situations and checks where it leads. When the server reports a newer
 * version, the update dialog either starts UpdateService with the APK URL or is cancelled, and
 * both go on to the city list. With no active network, an alert offers the system settings. With a
 * saved community and a login, a fresh start opens the main screen directly.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.torrenix.genero.update.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** The start (Splash): version check and update dialog, no network, saved community and login. */
public class SplashTest extends AppTest {
	private static Dialog updateDialog(Splash splash) {
		// Waits until the latest dialog is the update one, recognised by its R.id.update view, so
		// that no other dialog is taken for it.
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.update) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void newerVersionOffersTheUpdateWhichDownloadsAndEnters() {
		// The stub server then reports version code 2 in its deploy/version answer, which the
		// tests expect to bring up the update dialog.
		StubServer.setVersionCode(2);
		Splash splash = Screens.launchSplashFromTheLauncher();
		Dialog dialog = updateDialog(splash);
		assertTrue(Screens.texts(splash).contains("新版本\n修复了已知问题，提升了稳定性。"));
		dialog.findViewById(R.id.update).performClick();
		// The click must start UpdateService with the APK URL, FILES_URL plus genero.apk, which is
		// the same update_url that Api builds from the seed's version entry.
		Intent download = shadowOf(splash.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(StubServer.FILES_URL + "genero.apk", download.getStringExtra("url"));
		assertTrue(!dialog.isShowing() && Screens.next(splash) instanceof CityList);
	}

	@Test
	public void cancelledUpdateEntersTheApp() {
		StubServer.setVersionCode(2);
		Splash splash = Screens.launchSplashFromTheLauncher();
		Dialog dialog = updateDialog(splash);
		dialog.findViewById(R.id.cancel).performClick();
		assertTrue(!dialog.isShowing() && Screens.next(splash) instanceof CityList);
		// A cancelled update starts no service at all.
		assertNull(shadowOf(splash.getApplication()).getNextStartedService());
	}

	@Test
	public void withoutNetworkTheSettingsAreOffered() {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).create();
		ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed after create but before start and resume, so the check Splash
		// makes at that point finds no active network.
		shadowOf(manager).setActiveNetworkInfo(null);
		controller.start().resume().visible();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("当前未连接网络", dialog.getTitle().toString());
		assertEquals("是否进入设置页面？", dialog.getMessage().toString());
		Screens.tapDialogButton(Dialog.BUTTON_POSITIVE);
		List<String> actions = new ArrayList<String>();
		// Every started activity is drained into the actions list, because the settings screen
		// need not be the first or only activity started. The assert only needs ACTION_SETTINGS
		// among them.
		for (Intent i; (i = shadowOf(controller.get().getApplication()).getNextStartedActivity()) != null; ) {
			actions.add(i.getAction());
		}
		assertTrue(actions.contains(Settings.ACTION_SETTINGS));
	}

	@Test
	public void savedCommunityStartsOnTheMainScreenWithALogin() {
		MainActivity main = Screens.chooseCityAndCommunityFromTheStart("北京", "阳光花园");
		Activity login = Screens.open(new Intent(main, Login.class));
		assertTrue(Screens.logIn(login, "13800000001", "123456") instanceof MainActivity);

		// After a community is chosen and a login done, a fresh start must reach MainActivity
		// directly, titled with the saved community, without passing the city list.
		Activity start = Screens.startTheAppAfresh();
		assertTrue(start instanceof MainActivity);
		assertEquals("阳光花园", Screens.titleBarTitle(start));
	}
}
