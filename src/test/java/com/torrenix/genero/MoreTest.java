/*
 * Drives the more tab of MainActivity under Robolectric: the rate entry, the version check, the
 * update download and the about screen. Each test opens the tab through moreTab. The update tests
 * go through update, which taps the version check, waits for the offer dialog, takes it and
 * returns the service intent the app sent. That intent is only recorded, so the tests start
 * UpdateService themselves with Robolectric's service controller. They then read notification 0,
 * which the service posts and later replaces, through notification and notificationText.
 * StubServer.setVersionCode and StubServer.stop must come before the tap whose answer they are
 * meant to change.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.TextView;

import com.torrenix.genero.update.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;

/** The more tab: rating, the version check and the update download, the about screen. */
public class MoreTest extends AppTest {
	/**
	 * One signature shared by the downloaded archive and the installed package, so that both count
	 * as signed alike. The failing download test gives it only to the installed package.
	 */
	private static final Signature OURS = new Signature("3082010a0282010100c0ffee");

	@Test
	public void rateOpensTheMarketOrSaysThereIsNone() {
		// The first tap runs with no activity registered for the market intent, so it gets the
		// no_market toast and starts nothing. The second tap runs after one is registered.
		MainActivity main = moreTab();
		Screens.tapView(main, R.id.more_comment);
		assertEquals(main.getString(R.string.no_market), Screens.latestToastText());
		assertNull(shadowOf(main).getNextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torrenix.genero"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "market.example";
		store.activityInfo.name = "market.example.Details";
		// The package manager returns this entry only for an intent equal to this one, so the
		// app's intent must have the same action and market URI.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
		Screens.tapView(main, R.id.more_comment);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.torrenix.genero", started.getDataString());
	}

	@Test
	public void newerVersionShowsItsTextAndUpdateStartsTheDownload() {
		// Set before the version check is tapped, so that the server's answer is what makes the
		// offer dialog appear.
		StubServer.setVersionCode(2);
		MainActivity main = moreTab();
		Intent service = update(main);
		// Taking the offer dismisses the dialog, so the latest dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The URL names genero.apk in lower case, while the saved file is Genero.apk.
		assertEquals(StubServer.FILES_URL + "genero.apk", service.getStringExtra("url"));
	}

	@Test
	public void versionCheckWhenNotNewerOrWithoutServer() {
		MainActivity main = moreTab();
		Screens.tapView(main, R.id.more_new_version);
		// The check answers through the main looper, so the toast is polled for rather than read
		// at once.
		assertTrue(Screens.waitFor(() -> main.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast())));
		Dialog shown = ShadowDialog.getLatestDialog();
		// Null means no dialog was ever shown in this test. Otherwise the dialog must not be the
		// offer layout, which alone has the update button.
		assertTrue(shown == null || shown.findViewById(R.id.update) == null);

		StubServer.stop();
		Screens.tapView(main, R.id.more_new_version);
		// With the server stopped, the same tap ends in the http_error toast instead.
		assertTrue(Screens.waitFor(() -> main.getString(R.string.http_error).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void downloadSavesTheApkAndOffersTheInstallWhenSignedAlike() {
		StubServer.setVersionCode(2);
		MainActivity main = moreTab();
		Intent intent = update(main);
		// The service saves to Genero.apk in the external files directory named download.
		File apk = new File(main.getExternalFilesDir("download"), "Genero.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = main.getPackageName();
		archive.signatures = new Signature[] {OURS};
		// Makes the archive at that path read as this package signed with OURS. The next line
		// gives the installed package the same signature; the two together make the signatures
		// match.
		shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] {OURS};

		// Start flags 0 and start id 1. The second run in the failing test uses start id 2.
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		// The start ticker is already posted when startCommand returns, before any wait.
		assertEquals("开始下载", notification().tickerText.toString());
		// The service stops itself once the download ends, whether it succeeded or failed, so this
		// is the point to check the result.
		assertTrue(Screens.waitFor(() -> shadowOf(service).isStoppedBySelf()));
		// More than 20000 bytes shows that the whole file was written, not just created.
		assertTrue(apk.length() > 20000);
		assertEquals("下载完成,点击安装。", notificationText(main));
		// The completion notification's PendingIntent holds a view intent for the saved file with
		// the package-archive MIME type, which is what opens the installer.
		Intent install = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void downloadFailsWhenSignedOtherwiseOrWithoutServer() {
		StubServer.setVersionCode(2);
		MainActivity main = moreTab();
		Intent intent = update(main);
		// No archive info is registered for the file path, so the archive's signature cannot match
		// OURS. The service then reports failure and the saved file is gone afterwards.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] {OURS};
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		assertTrue(Screens.waitFor(() -> shadowOf(service).isStoppedBySelf()));
		assertEquals("下载失败。", notificationText(main));
		assertFalse(new File(main.getExternalFilesDir("download"), "Genero.apk").exists());

		StubServer.stop();
		// Start id 2 on a fresh service with the server down. The start ticker is still posted,
		// and the download fails.
		UpdateService again = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 2).get();
		assertEquals("开始下载", notification().tickerText.toString());
		assertTrue(Screens.waitFor(() -> shadowOf(again).isStoppedBySelf()));
		assertEquals("下载失败。", notificationText(main));
	}

	@Test
	public void aboutOffersToCallAndTheConfirmationDials() {
		MainActivity main = moreTab();
		Activity about = Screens.tapViewAndOpenTheNextScreen(main, R.id.more_about_genero);
		assertTrue(Screens.texts(about).contains("000-00000000"));
		// Tapping the number opens a confirmation dialog; no call starts until its positive button
		// is pressed.
		Screens.tapView(about, R.id.textView3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打", shadowOf(dialog).getTitle().toString());
		assertEquals("000-00000000", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(about).getNextStartedActivity());
		Screens.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-00000000", call.getDataString());
	}

	/** The main screen with its more tab chosen. */
	private static MainActivity moreTab() {
		// Screens.open sets the activity up fully before the tab switch.
		MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		return Screens.chooseMainScreenTab(main, "tab3");
	}

	/** Checks for a new version, reads the offer and takes it: the service intent the app sends. */
	private static Intent update(MainActivity main) {
		Screens.tapView(main, R.id.more_new_version);
		// The result of the wait is not checked, so an offer that never shows makes the next lines
		// fail instead.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		// The offer text is the title line and the release notes joined by a newline.
		assertEquals("新版本\n修复了已知问题，提升了稳定性。", ((TextView) offer.findViewById(R.id.msg)).getText().toString());
		offer.findViewById(R.id.update).performClick();
		// The service intent is only recorded here, not run.
		return shadowOf(main).getNextStartedService();
	}

	private static Notification notification() {
		Context app = RuntimeEnvironment.getApplication();
		// Id 0 is the id the service posts under, so each new state replaces the last one and is
		// read here.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	private static String notificationText(Context context) {
		// contentView is RemoteViews. apply inflates it against the context so that the text of
		// content_view_text1 can be read.
		return ((TextView) notification().contentView.apply(context, null).findViewById(R.id.content_view_text1)).getText().toString();
	}
}
