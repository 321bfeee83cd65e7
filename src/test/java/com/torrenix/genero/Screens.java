/*
 * Runs app screens the way the tests need them: activities are built and set up by Robolectric's
 * controllers. Navigation is followed by polling the application's queue of started activity
 * intents (next) and building the activity each intent names (open). waitFor idles the main looper
 * in a wall-clock loop, so every helper that waits depends on it. texts both lists visible text
 * and lays the screen out at 480 by 800 px, and the tap helpers call it first so that list rows
 * and click targets exist. Starting afresh clears the LoginManager, AreaManager and NoticeManager
 * instances, so Splash sees no cached community or login.
 */
package com.torrenix.genero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torrenix.genero.time.WheelView;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;
import com.torrenix.genero.view.ActionBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: runs the app's screens as Android would under Robolectric. Background requests
 * answer on the main looper, so waiting means idling it until a condition holds.
 */
public final class Screens {
	private Screens() {
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static boolean waitFor(Callable<Boolean> condition) {
		return waitFor(condition, 10000);
	}

	/**
	 * Each round idles the looper before checking, so work posted by the last action counts, then
	 * sleeps 20 ms. For example, 10000 ms allows some hundreds of rounds. An exception from the
	 * condition becomes an AssertionError. On timeout the method returns false and leaves the
	 * decision to the caller.
	 */
	static boolean waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return false;
	}

	/** Idles until some activity is started from the given one, then creates and shows it. */
	public static Activity next(Activity from) {
		// Throws when nothing opens within 10 s, so callers get a screen or a failure, never null.
		Activity next = next(from, 10000);
		if (next == null) {
			throw new AssertionError("no screen was opened from " + from.getClass().getSimpleName());
		}
		return next;
	}

	/** The screen opened from the given one within the time, or null. */
	static Activity next(final Activity from, long millis) {
		// A one-element array lets the lambda hand back the intent. Each read removes that intent
		// from the queue, so a later call only sees screens started after it.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from.getApplication()).getNextStartedActivity()) != null, millis);
		return started[0] == null ? null : open(started[0]);
	}

	/** Creates, starts and shows the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			// The intent must name its component, since the class is loaded by that name.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start, resume and visible; idling
			// afterwards runs what those steps posted.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lays the screen out at a phone's size and lists the texts that show, with the top dialog's. */
	public static List<String> texts(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Exact 480 by 800 px measurement and layout make lists create their row views, which the
		// tap and text helpers rely on.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog's texts follow the screen's, but only while it is still showing.
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped with its whole subtree; empty texts are skipped
		// too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Starts Splash as Android's launcher does. */
	public static Splash launchSplashFromTheLauncher() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(Splash.class, launcher).setup().get();
	}

	/** Starts the app as a new process does (no community or login cached): the screen that Splash opens. */
	public static Activity startTheAppAfresh() {
		// Clears the cached managers first, as a new process would start without them.
		LoginManager.clearInstance();
		AreaManager.clearInstance();
		NoticeManager.clearInstance();
		return next(launchSplashFromTheLauncher());
	}

	/** Follows the screens that open one from another, from the given one: the last. */
	public static Activity followTheScreensThatOpen(Activity screen) {
		// Stops once no screen opens within 2 s from the last one, and returns that last one.
		for (Activity next = next(screen, 2000); next != null; next = next(screen, 2000)) {
			screen = next;
		}
		return screen;
	}

	/** From a fresh start: the city in CityList, then the community in AreaList; the main screen. */
	public static MainActivity chooseCityAndCommunityFromTheStart(String city, String community) {
		CityList cities = (CityList) startTheAppAfresh();
		tapListRowShowingText(cities.listView, city);
		return chooseCommunityInAreaList(next(cities), community);
	}

	/** Taps the community's row in AreaList once the list has loaded: the main screen that opens. */
	public static MainActivity chooseCommunityInAreaList(Activity areaList, String community) {
		ListView list = (ListView) areaList.findViewById(R.id.area_list);
		// Communities load from the server, so this waits up to 30 s for the adapter to fill.
		if (!waitFor(() -> list.getAdapter().getCount() > 0, 30000)) {
			throw new AssertionError("no community was listed");
		}
		tapListRowShowingText(list, community);
		return (MainActivity) next(areaList);
	}

	/** The main screen of the city's community chosen in AreaList, once its home shows the newest flea item. */
	public static MainActivity chooseCommunityInCity(String city, String community) {
		Activity areaList = open(new Intent(RuntimeEnvironment.getApplication(), AreaList.class).putExtra("map_city", city));
		return waitForTheHome(chooseCommunityInAreaList(areaList, community));
	}

	/** As chooseCommunityInCity, then logged in as the seed user on the Login screen that the home menu opens. */
	public static MainActivity chooseCommunityInCityAndLogIn(String city, String community) {
		Activity login = tapViewAndOpenTheNextScreen(chooseCommunityInCity(city, community), R.id.menu_area_notification);
		return waitForTheHome((MainActivity) logIn(login, "13800000001", "123456"));
	}

	private static MainActivity waitForTheHome(MainActivity main) {
		// The home counts as ready once its newest flea item text shows; the wait's result is not
		// checked.
		waitFor(() -> texts(main).contains("九成新自行车"));
		return main;
	}

	/** Logs in on the Login screen; once its toast shows, the screen that opened (the main screen), or null. */
	public static Activity logIn(Activity login, String phone, String password) {
		typeIntoField(login, R.id.login_name, phone);
		typeIntoField(login, R.id.login_password, password);
		tapView(login, R.id.login_btn);
		// Waits for the login toast first, since it marks the end of the request. The started
		// intent is read only then, and is null if nothing opened by that time.
		latestToastText();
		Intent opened = shadowOf(login.getApplication()).getNextStartedActivity();
		return opened == null ? null : open(opened);
	}

	/** Chooses the main screen's tab (tab0 home, tab1 nearby, tab2 mine, tab3 more) as a tap does; waits for its page. */
	public static MainActivity chooseMainScreenTab(MainActivity main, String tag) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		// The tab's page is ready once the fragment with that tag exists and has a view.
		waitFor(() -> {
			Fragment page = main.getSupportFragmentManager().findFragmentByTag(tag);
			return page != null && page.getView() != null;
		});
		return main;
	}

	/** Lays the screen out and taps the view with the id, with no toast left from before. */
	public static void tapView(Activity screen, int id) {
		// Lays the screen out first and clears old toasts, so latestToastText only sees a toast
		// this tap caused.
		texts(screen);
		ShadowToast.reset();
		screen.findViewById(id).performClick();
	}

	/** Taps the view with the id and gives the screen that it opens. */
	public static Activity tapViewAndOpenTheNextScreen(Activity screen, int id) {
		tapView(screen, id);
		return next(screen);
	}

	/** Taps the title bar's right button (next, finish, save, call), with no toast left from before. */
	public static void tapTitleBarRightButton(Activity screen) {
		ShadowToast.reset();
		((ActionBar) screen.findViewById(R.id.actionbar)).getRightBtn().performClick();
	}

	public static String titleBarTitle(Activity screen) {
		return ((ActionBar) screen.findViewById(R.id.actionbar)).getTitle().getText().toString();
	}

	/** Taps the button (DialogInterface.BUTTON_POSITIVE...) of the latest alert dialog, and lets it act. */
	public static void tapDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view that opens the date picker, turns its wheels to the date (the day's where it shows) and taps OK. */
	public static void pickDateInThePicker(Activity screen, int id, Calendar date) {
		tapView(screen, id);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(date.get(Calendar.YEAR) - 1990);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(date.get(Calendar.MONTH));
		WheelView day = (WheelView) picker.findViewById(R.id.day);
		if (day.getVisibility() == View.VISIBLE) {
			day.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
		}
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	public static void typeIntoField(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static String textOfView(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast, once one shows. */
	public static String latestToastText() {
		// Waits up to 10 s; the result is null if no toast showed.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the shown row (no header row) of the list that holds the text. */
	public static void tapListRowShowingText(AbsListView list, String text) {
		texts((Activity) list.getContext());
		// Child i is list position first-visible plus i. Header positions are skipped, and the
		// item id comes from the adapter at that position.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			int position = list.getFirstVisiblePosition() + i;
			if (position >= headers && showsText(list.getChildAt(i), text)) {
				list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
				return;
			}
		}
		throw new AssertionError(text + " is not shown");
	}

	private static boolean showsText(View view, String text) {
		// Only a shown TextView with exactly equal text matches; a partial match does not.
		if (view instanceof TextView && view.isShown()) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Pulls the pull-to-refresh list down from its top and lets go, as a finger does to refresh it. */
	public static void pullToRefresh(View list) {
		texts((Activity) list.getContext());
		long t = SystemClock.uptimeMillis();
		// All events share one time. The finger goes down at y 10, moves in 10 px steps to 1250
		// and is released there, a long pull from the top.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 1250; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1250, 0));
	}

	/** Whether a log line shows the session key inside a request URL. */
	public static boolean aLogLineShowsTheKeyInAUrl() {
		// Needs a logged-in LoginManager for the key, and matches the key only after a /key/ path
		// segment.
		String key = LoginManager.getInstance(RuntimeEnvironment.getApplication()).loginInfo.getKey();
		for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
			if (line.msg.contains("/key/" + key)) {
				return true;
			}
		}
		return false;
	}

	/** Leaves the screen and comes back to it, as after the back key on the screen it opened. */
	public static void leaveAndComeBack(Activity screen) {
		// The Instrumentation is taken by reflection from Robolectric's activity thread. It then
		// pauses and resumes the screen, and idling runs what onResume posted.
		Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(),
				"getInstrumentation");
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnResume(screen);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
