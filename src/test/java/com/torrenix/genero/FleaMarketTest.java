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
		com.torrenix.genero.utils.LoginManager.clearInstance();
		com.torrenix.genero.utils.AreaManager.clearInstance();
		com.torrenix.genero.utils.NoticeManager.clearInstance();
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

	private static Activity main() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaList.class).putExtra("map_city", "北京");
		final Activity areas = Screens.open(intent);
		final ListView list = (ListView) areas.findViewById(R.id.area_list);
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() > 0));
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
		return main;
	}

	private static void show(String what, Activity a) {
		System.out.println("SCREEN " + what + " " + a.getClass().getSimpleName() + " " + Screens.texts(a) + " toast=" + ShadowToast.getTextOfLatestToast());
	}

	private static ListView rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pulldownview)).getRefreshableView();
	}

	@Test
	public void exploreDetail() {
		Activity main = main();
		main.findViewById(R.id.menu_flea_market).performClick();
		final Activity market = Screens.next(main);
		final ListView list = rows(market);
		Screens.waitFor(() -> list.getAdapter().getCount() > 1);
		Screens.texts(market);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = Screens.next(market);
		show("detail", detail);
		detail.findViewById(R.id.btn_commited_cancel).performClick();
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		show("after report", detail);
		detail.findViewById(R.id.thing_number_edit).performClick();
		show("call", detail);
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		System.out.println("CALL " + shadowOf(detail).getNextStartedActivity());
		android.view.ViewGroup slip = (android.view.ViewGroup) detail.findViewById(R.id.image_slip_view);
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) detail.findViewById(R.id.image_viewpager);
		vp.setCurrentItem(1);
		show("slide", detail);
		vp.getChildAt(0).performClick();
		for (int i = 0; i < vp.getChildCount(); i++) vp.getChildAt(i).performClick();
		Activity pager = Screens.next(detail);
		show("pager", pager);
		((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(0);
		show("pager0", pager);
	}

	@Test
	public void exploreMine() {
		final Activity main = main();
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		Screens.waitFor(() -> main.findViewById(R.id.mine_flea_market) != null);
		main.findViewById(R.id.mine_flea_market).performClick();
		final Activity mine = Screens.next(main);
		final ListView list = rows(mine);
		Screens.waitFor(() -> list.getAdapter().getCount() > 1);
		show("mine", mine);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = Screens.next(mine);
		show("detail", detail);
		detail.findViewById(R.id.btn_commited_cancel).performClick();
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		System.out.println("finishing " + detail.isFinishing());
		org.robolectric.Robolectric.buildActivity(MyFleaMarket.class).get();
		show("mine again", mine);
	}

	@Test
	public void explorePublish() throws Exception {
		Activity main = main();
		main.findViewById(R.id.menu_flea_market).performClick();
		final Activity market = Screens.next(main);
		((com.torrenix.genero.view.ActionBar) market.findViewById(R.id.actionbar)).getRightBtn().performClick();
		final Activity commit = Screens.next(market);
		show("commit", commit);
		((com.torrenix.genero.view.ActionBar) commit.findViewById(R.id.actionbar)).getRightBtn().performClick();
		show("empty", commit);
		commit.findViewById(R.id.thing_image_btn).performClick();
		show("photo dialog", commit);
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent camera = forResult(commit, android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		System.out.println("CAMERA " + camera + " " + camera.getExtras());
		android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(img, "jpg", new java.io.File(out.getPath()));
		shadowOf(commit).receiveResult(camera, Activity.RESULT_OK, null);
		show("after camera", commit);
		final android.widget.Gallery g = (android.widget.Gallery) commit.findViewById(R.id.image_gallery);
		System.out.println("GALLERY " + g.getAdapter().getCount() + " children " + g.getChildCount());
		// album
		final java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(900, 1700, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
			public boolean onCreate() { return true; }
			public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
				android.database.MatrixCursor c = new android.database.MatrixCursor(p);
				c.addRow(new Object[] {picked.getPath()});
				return c;
			}
			public String getType(android.net.Uri u) { return null; }
			public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
			public int delete(android.net.Uri u, String s, String[] a) { return 0; }
			public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
		});
		commit.findViewById(R.id.thing_image_btn).performClick();
		d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent album = forResult(commit, Intent.ACTION_PICK);
		System.out.println("ALBUM " + album);
		shadowOf(commit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		System.out.println("GALLERY " + g.getAdapter().getCount() + " " + ((CommitFlea) commit).imagePaths);
		for (Object f : ((CommitFlea) commit).imagePaths) System.out.println("FILE " + f + " " + new java.io.File((String) f).length());
		Screens.texts(commit);
		System.out.println("GALLERY children " + g.getChildCount() + " gw=" + g.getWidth() + " gh=" + g.getHeight() + " c0=" + g.getChildAt(0).getWidth() + "x" + g.getChildAt(0).getHeight() + " left=" + g.getChildAt(0).getLeft()+ " btn=" + commit.findViewById(R.id.thing_image_btn).getWidth());
		g.performItemClick(g.getChildAt(0), 0, 0);
		Activity pager = Screens.next(commit);
		show("local pager", pager);
		pager.finish();
		g.getChildAt(1).findViewById(R.id.goods_photos_delete).performClick();
		Screens.texts(commit);
		System.out.println("AFTER DELETE " + g.getAdapter().getCount() + " " + ((CommitFlea) commit).imagePaths);
		String[][] fields = {{"goods_introduce", "台灯"}, {"thing_info_edit", "九成新台灯"}, {"now_press_edit", "30"}, {"thing_person_edit", "张三"}, {"thing_number_edit", "13800000001"}};
		for (String[] f : fields) {
			((EditText) commit.findViewById(commit.getResources().getIdentifier(f[0], "id", commit.getPackageName()))).setText(f[1]);
			((com.torrenix.genero.view.ActionBar) commit.findViewById(R.id.actionbar)).getRightBtn().performClick();
			System.out.println("TOAST after " + f[0] + ": " + ShadowToast.getTextOfLatestToast());
		}
		Screens.waitFor(() -> commit.isFinishing());
		show("submitted", commit);
		org.robolectric.Robolectric.buildActivity(FleaMarket.class).setup();
		final Activity market2 = Screens.open(new Intent(commit, FleaMarket.class));
		Screens.waitFor(() -> rows(market2).getAdapter().getCount() > 3);
		show("market2", market2);
		final ListView list = rows(market2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		show("new detail", Screens.next(market2));
	}

	private static Intent forResult(final Activity a, final String action) {
		final Intent[] found = new Intent[1];
		Screens.waitFor(() -> {
			org.robolectric.shadows.ShadowActivity.IntentForResult r;
			while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
				if (action.equals(r.intent.getAction())) { found[0] = r.intent; return true; }
			}
			return false;
		});
		return found[0];
	}
}
