/*
 * Tests the flea market screens against the stub server: the community's item list, an item's
 * detail with its photo pager, call and report, publishing with a camera photo and an album photo,
 * the user's own items with cancelling, the required-field toasts, the five-photo limit and a
 * failed refresh. The photo helpers catch the intent the publish screen starts for a result and
 * answer it themselves, in place of the camera and the device's media store. List rows are reached
 * past the header row that the pull-to-refresh list puts at position 0.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrenix.genero.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

/** The flea market: list, detail, publish and my items, from the home menu and the Mine tab. */
public class FleaMarketTest extends AppTest {
	/**
	 * Logs in to 阳光花园, opens the market from the home menu and waits until the adapter holds at
	 * least one item.
	 */
	private static Activity market() {
		Activity main = Screens.chooseCommunityInCityAndLogIn("北京", "阳光花园");
		final Activity market = Screens.tapViewAndOpenTheNextScreen(main, R.id.menu_flea_market);
		assertTrue(Screens.waitFor(() -> ((FleaMarket) market).adapter.getCount() > 0));
		Screens.texts(market);
		return market;
	}

	private static ListView rows(Activity activity) {
		// The pull-to-refresh view wraps the real ListView, which holds the header row and the
		// item rows.
		return ((PullToRefreshListView) activity.findViewById(R.id.pulldownview)).getRefreshableView();
	}

	/** Taps a row; the list's header row takes position 0. */
	private static Activity tapRow(Activity list, int row) {
		// Both position and id are row + 1, so row 0 is the first item.
		rows(list).performItemClick(null, row + 1, row + 1);
		Activity next = Screens.next(list);
		Screens.texts(next);
		return next;
	}

	/** The intent that the screen started for a result with this action. */
	private static Intent startedForResult(final Activity activity, final String action) {
		// A one-slot array lets the lambda hand the match back.
		final Intent[] found = new Intent[1];
		assertTrue(Screens.waitFor(() -> {
			// Drains every intent started for a result since the last call and keeps the last one
			// with the action; the wait repeats until one turns up.
			for (IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
				if (action.equals(r.intent.getAction())) {
					found[0] = r.intent;
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** Chooses the camera in the photo dialog; the camera writes its picture, or is cancelled. */
	private static File takePhoto(Activity commit, boolean ok) throws Exception {
		Screens.tapView(commit, R.id.thing_image_btn);
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent camera = startedForResult(commit, MediaStore.ACTION_IMAGE_CAPTURE);
		// The screen names the file the camera must write in EXTRA_OUTPUT; a 40 × 30 JPEG is
		// written there before the result arrives, as a camera would.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// The result carries no data intent; the path kept is the file named in EXTRA_OUTPUT, as
		// the publish test checks.
		shadowOf(commit).receiveResult(camera, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		Screens.texts(commit);
		return file;
	}

	/** Chooses the album in the photo dialog; the device's media store answers with the picked file. */
	private static void pickPhoto(Activity commit, final File picked) {
		// Answers for the media store: any query gets one row with the picked file's path, so the
		// projection must have exactly one column, since a MatrixCursor rejects a row of the wrong
		// length.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(columns);
				cursor.addRow(new Object[] {picked.getPath()});
				return cursor;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		Screens.tapView(commit, R.id.thing_image_btn);
		// The negative button of the photo dialog is the album.
		Screens.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
		Intent album = startedForResult(commit, Intent.ACTION_PICK);
		shadowOf(commit).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Screens.texts(commit);
	}

	/** The line over the old price shows and spans the old price's text. */
	private static void assertOldPriceCrossedOut(View screen) {
		// Checks the strike line over the old price: shown, laid out with a width, and exactly as
		// wide as the old price's text view.
		View line = screen.findViewById(R.id.line_on_old);
		assertEquals(View.VISIBLE, line.getVisibility());
		assertTrue(line.getWidth() > 0);
		assertEquals(screen.findViewById(R.id.old_press_edit).getWidth(), line.getWidth());
	}

	@Test
	public void listShowsTheCommunityItemsAndOpensTheTappedOne() {
		Activity market = market();
		List<String> texts = Screens.texts(market);
		assertTrue(texts.containsAll(Arrays.asList("九成新自行车", "200", "599", "儿童绘本一套", "50", "180")));
		// Child 0 is the list header, so child 1 is the first item, the bike priced 200 with old
		// price 599.
		View row = rows(market).getChildAt(1);
		assertOldPriceCrossedOut(row);
		// the stand-in's first photo (160 x 120), loaded in place of the placeholder
		final ImageView thumbnail = (ImageView) row.findViewById(R.id.item_thing_image);
		assertTrue(Screens.waitFor(() -> thumbnail.getDrawable().getIntrinsicWidth() == 160));
		Activity detail = tapRow(market, 1);
		assertTrue(Screens.texts(detail).contains("儿童绘本一套"));
	}

	@Test
	public void detailShowsTheItemPagesItsPhotosCallsAndReports() {
		Activity detail = tapRow(market(), 0);
		List<String> texts = Screens.texts(detail);
		// The texts cover title, description, both prices, condition, contact and phone numbers;
		// 1/2 is the photo counter and 举报 is the button's text on someone else's item.
		assertTrue(texts.containsAll(Arrays.asList("九成新自行车", "骑了半年，车况很好，自提。", "200", "599",
				"九成新", "张三", "13800000001", "12345678", "zhangsan", "1/2", "举报")));
		assertOldPriceCrossedOut(detail.getWindow().getDecorView());
		ViewPager slider = (ViewPager) detail.findViewById(R.id.image_viewpager);
		// Moving the slider to the second photo updates the counter to 2/2; tapping that page
		// opens the full-screen pager at the same photo.
		slider.setCurrentItem(1);
		assertTrue(Screens.texts(detail).contains("2/2"));
		slider.getChildAt(1).performClick();
		Activity pager = Screens.next(detail);
		assertTrue(Screens.texts(pager).contains("2/2"));
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(0);
		assertTrue(Screens.texts(pager).contains("1/2"));
		// recreated as after a rotation: the pages come back, the title follows the page shown
		ActivityController<ImagePagerActivity> photos = Robolectric.buildActivity(ImagePagerActivity.class, pager.getIntent()).setup();
		((ViewPager) photos.get().findViewById(R.id.pager)).setCurrentItem(0);
		photos.recreate();
		assertTrue(Screens.texts(photos.get()).contains("1/2"));
		assertTrue(photos.get().findViewById(R.id.iv_photo).isShown());

		// Tapping the phone asks first; the positive button starts ACTION_CALL on the application
		// with the tel uri of the shown number.
		Screens.tapView(detail, R.id.thing_number_edit);
		assertTrue(Screens.texts(detail).contains("是否拨打"));
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		final Intent[] call = new Intent[1];
		assertTrue(Screens.waitFor(() -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		assertEquals("tel:13800000001", call[0].getDataString());

		// On someone else's item this button reports it: a toast confirms and the detail stays
		// open.
		Screens.tapView(detail, R.id.btn_commited_cancel);
		assertTrue(Screens.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void publishUploadsThePhotosAndTheItemShowsAfterARefresh() throws Exception {
		final Activity market = market();
		Screens.tapTitleBarRightButton(market);
		final Activity commit = Screens.next(market);
		File taken = takePhoto(commit, true);
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		// The album photo is a 900 × 1700 PNG, so it differs in size and format from the camera's;
		// its copy must still come out as a non-empty .jpg in the app's genero dir.
		ImageIO.write(new BufferedImage(900, 1700, BufferedImage.TYPE_INT_RGB), "png", picked);
		pickPhoto(commit, picked);
		Gallery gallery = (Gallery) commit.findViewById(R.id.image_gallery);
		assertEquals(2, gallery.getChildCount());
		List<?> paths = ((CommitFlea) commit).imagePaths;
		// The camera's file is kept at its own path, while the album photo is kept as a copy.
		assertEquals(taken.getPath(), paths.get(0));
		File copy = new File((String) paths.get(1));
		assertEquals(FileUtils.getGeneroDir(commit), copy.getParentFile());
		assertTrue(copy.getName().endsWith(".jpg") && copy.length() > 0);

		// Deleting the second photo leaves one, and tapping it opens the pager at 1/1.
		gallery.getChildAt(1).findViewById(R.id.goods_photos_delete).performClick();
		Screens.texts(commit);
		assertEquals(1, gallery.getChildCount());
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		assertTrue(Screens.texts(Screens.next(commit)).contains("1/1"));

		Screens.typeIntoField(commit, R.id.goods_introduce, "台灯");
		Screens.typeIntoField(commit, R.id.thing_info_edit, "用了一年的台灯");
		Screens.typeIntoField(commit, R.id.now_press_edit, "30");
		Screens.typeIntoField(commit, R.id.thing_person_edit, "张三");
		Screens.typeIntoField(commit, R.id.thing_number_edit, "13800000001");
		// The right button publishes; the screen finishes and toasts 发布成功.
		Screens.tapTitleBarRightButton(commit);
		assertTrue(Screens.waitFor(commit::isFinishing));
		assertEquals("发布成功", Screens.latestToastText());

		Screens.pullToRefresh(market.findViewById(R.id.pulldownview));
		// The refresh loads the new item in front of the two seeded ones, three in all.
		assertTrue(Screens.waitFor(() -> ((FleaMarket) market).adapter.getCount() == 3));
		// the new item has no old price: its row, which showed 599 before, shows none
		View row = rows(market).getChildAt(1);
		assertEquals("", ((TextView) row.findViewById(R.id.old_press_edit)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.line_on_old).getVisibility());
		Activity detail = tapRow(market, 0);
		// the title typed into goods_introduce comes back as the detail's title (thing_info_edit)
		assertEquals("台灯", ((TextView) detail.findViewById(R.id.thing_info_edit)).getText().toString());
		assertEquals("用了一年的台灯", ((TextView) detail.findViewById(R.id.goods_introduce)).getText().toString());
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("30", "1/1")));
	}

	@Test
	public void myFleaMarketCancelsAnItemAndOpensPublish() {
		Activity main = Screens.chooseMainScreenTab(Screens.chooseCommunityInCityAndLogIn("北京", "阳光花园"), "tab2");
		Screens.tapView(main, R.id.mine_flea_market);
		final Intent[] started = new Intent[1];
		assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null));
		// The Mine tab starts MyFleaMarket through the application, so the intent is caught there
		// and the screen is built with a controller the test can pause and resume.
		ActivityController<MyFleaMarket> controller = Robolectric.buildActivity(MyFleaMarket.class, started[0]).setup();
		final MyFleaMarket mine = controller.get();
		assertTrue(Screens.waitFor(() -> mine.adapter.getCount() == 2));
		assertTrue(Screens.texts(mine).containsAll(Arrays.asList("九成新自行车", "儿童绘本一套")));

		Activity detail = tapRow(mine, 0);
		// The list is stopped while the detail is open and restarted after the cancel, as when
		// returning to it; the reloaded list then holds one item.
		controller.pause().stop();
		// On the user's own item the same button cancels the publication.
		assertTrue(Screens.texts(detail).contains("取消发布"));
		Screens.tapView(detail, R.id.btn_commited_cancel);
		assertTrue(Screens.waitFor(detail::isFinishing));
		assertEquals("已取消发布", Screens.latestToastText());
		controller.restart().resume();
		assertTrue(Screens.waitFor(() -> mine.adapter.getCount() == 1));
		assertFalse(Screens.texts(mine).contains("九成新自行车"));

		Screens.tapTitleBarRightButton(mine);
		assertTrue(Screens.next(mine) instanceof CommitFlea);
	}

	@Test
	public void myFleaMarketOfACommunityWithoutMyItemsShowsTheEmptyText() {
		// 翠湖园 has none of the user's items, so the list is hidden and the empty text shows 暂无物品.
		MainActivity main = Screens.chooseMainScreenTab(Screens.chooseCommunityInCityAndLogIn("北京", "翠湖园"), "tab2");
		Activity mine = Screens.tapViewAndOpenTheNextScreen(main, R.id.mine_flea_market);
		assertTrue(Screens.waitFor(() -> mine.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, mine.findViewById(R.id.pulldownview).getVisibility());
		assertTrue(Screens.texts(mine).contains("暂无物品"));
	}

	@Test
	public void eachEmptyRequiredFieldHasItsOwnToast() {
		Activity market = market();
		Screens.tapTitleBarRightButton(market);
		Activity commit = Screens.next(market);
		// Each step fills one field and expects the toast of the next empty one. The first step
		// types 请输入 into the title and still gets the title toast, so that text counts as empty;
		// the checks run title, description, price, contact, phone.
		Object[][] steps = {
				{R.id.goods_introduce, "请输入", "商品标题不能为空"},
				{R.id.goods_introduce, "台灯", "商品描述不能为空"},
				{R.id.thing_info_edit, "九成新", "价格不能为空"},
				{R.id.now_press_edit, "30", "联系人不能为空"},
				{R.id.thing_person_edit, "张三", "联系电话不能为空"}};
		Screens.tapTitleBarRightButton(commit);
		assertEquals("商品标题不能为空", Screens.latestToastText());
		for (Object[] step : steps) {
			Screens.typeIntoField(commit, (Integer) step[0], (String) step[1]);
			Screens.tapTitleBarRightButton(commit);
			assertEquals(step[2], Screens.latestToastText());
		}
		assertFalse(commit.isFinishing());
	}

	@Test
	public void aCancelledCameraAddsNothingAndAtMostFivePhotosAreKept() throws Exception {
		Activity market = market();
		Screens.tapTitleBarRightButton(market);
		Activity commit = Screens.next(market);
		// Cancelling the camera deletes the file it was given and adds no photo.
		File cancelled = takePhoto(commit, false);
		assertFalse(cancelled.exists());
		assertEquals(0, ((CommitFlea) commit).imagePaths.size());
		// Six photos are taken, but only five are kept, both in the paths and in the gallery.
		for (int i = 0; i < 6; i++) {
			takePhoto(commit, true);
		}
		assertEquals(5, ((CommitFlea) commit).imagePaths.size());
		assertEquals(5, ((Gallery) commit.findViewById(R.id.image_gallery)).getAdapter().getCount());
	}

	@Test
	public void aFailedRefreshShowsTheNetworkErrorAndStopsRefreshing() {
		Activity market = market();
		// With the server stopped the refresh fails: the network toast shows, the spinner stops
		// and the two items stay.
		StubServer.stop();
		Screens.pullToRefresh(market.findViewById(R.id.pulldownview));
		assertTrue(Screens.waitFor(() -> "网络请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(((PullToRefreshListView) market.findViewById(R.id.pulldownview)).isRefreshing());
		assertEquals(2, ((FleaMarket) market).adapter.getCount());
	}
}
