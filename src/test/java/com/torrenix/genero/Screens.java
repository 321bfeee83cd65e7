package com.torrenix.genero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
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
		Activity next = next(from, 10000);
		if (next == null) {
			throw new AssertionError("no screen was opened from " + from.getClass().getSimpleName());
		}
		return next;
	}

	/** The screen opened from the given one within the time, or null. */
	static Activity next(final Activity from, long millis) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from.getApplication()).getNextStartedActivity()) != null, millis);
		return started[0] == null ? null : open(started[0]);
	}

	/** Creates, starts and shows the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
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
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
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
}
