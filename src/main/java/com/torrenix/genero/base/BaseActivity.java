/*
 * Gives every screen the shared application object and the login, and finds the layout's title bar
 * the first time any title-bar helper runs. setTitleBar rebuilds the left and right buttons, each
 * wrapped in an ActionBarItem that forwards its fixed action number to onActionClick. Subclasses
 * override onActionClick; the base only handles 0, by finishing. Helpers that call initBaseViews
 * work any time after setContentView. setButtonText, showRightButton and getAnchorView do nothing,
 * or return null, until one of those helpers has run.
 */
package com.torrenix.genero.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.torrenix.genero.R;
import com.torrenix.genero.utils.GeneroApplication;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.view.ActionBar;
import com.torrenix.genero.view.BaseActionItem;

/**
 * The screens' base: the app, the login, and the title bar (view.ActionBar, R.id.actionbar in
 * each layout) whose clicks come to onActionClick as 0 (left), 1 (title) or 2 (right).
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public GeneroApplication application;
	public LoginManager loginInfo;
	private ActionBar actionBar;

	/** Reports a click on a title-bar button to onActionClick. */
	private class ActionBarItem extends BaseActionItem {
		private final int action;

		ActionBarItem(int background, int action) {
			super(background);
			this.action = action;
		}

		@Override
		public void onItemClick(View view) {
			onActionClick(action);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the manifest to name GeneroApplication as the application class, or it
		// throws ClassCastException.
		application = (GeneroApplication) getApplication();
		loginInfo = LoginManager.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the list that finishAll walks; a screen that was never added is
		// simply not found.
		application.removeActivity(this);
	}

	/** Finds the title bar of the layout and reports a click on its title as 1. */
	protected void initBaseViews() {
		// The lookup is tried again on every call while the bar is still null, so an early call
		// before setContentView only costs a failed lookup. A layout without R.id.actionbar leaves
		// every helper doing nothing.
		if (actionBar == null) {
			actionBar = (ActionBar) findViewById(R.id.actionbar);
			if (actionBar != null) {
				actionBar.setOnTitleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onActionClick(1);
					}
				});
			}
		}
	}

	/** Reads the login again, as another screen may have logged in or out meanwhile. */
	protected void refreshData() {
		loginInfo = LoginManager.getInstance(this);
	}

	/**
	 * Sets up the title bar: the title, a left button, an icon beside the title, a right button
	 * with its background and text; -1 leaves a part out.
	 */
	protected void setTitleBar(String title, int leftIcon, int titleIcon, int rightIcon,
			int rightText) {
		initBaseViews();
		if (actionBar == null) {
			return;
		}
		actionBar.setTitle(title);
		// Only the right-hand drawable slot is used, so the icon sits after the title text; 0
		// clears it.
		actionBar.getTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0,
				titleIcon != -1 ? titleIcon : 0, 0);
		// Both sides are emptied first so that a second call replaces the buttons instead of
		// adding more.
		actionBar.getLeftView().removeAllViews();
		actionBar.getRightView().removeAllViews();
		if (leftIcon != -1) {
			ImageButton left = new ImageButton(this);
			left.setImageResource(leftIcon);
			left.setBackgroundColor(Color.TRANSPARENT);
			// The left button has background 0 and reports action 0, the back action that
			// onActionClick finishes on.
			actionBar.addItem(actionBar.getLeftView(), left, new ActionBarItem(0, 0));
		}
		if (rightIcon != -1) {
			// The right button takes rightIcon as its background and reports action 2; rightText
			// is passed even when it is -1.
			actionBar.addTextButton(actionBar.getRightView(), new ActionBarItem(rightIcon, 2),
					rightText);
		}
	}

	/** A title-bar click: 0 goes back; the screens handle the others. */
	public void onActionClick(int id) {
		if (id == 0) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
	}

	public void setActionBarTitle(String title) {
		initBaseViews();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	protected void setActionBarVisibility(int visibility) {
		initBaseViews();
		if (actionBar != null) {
			actionBar.setVisibility(visibility);
		}
	}

	/** 0 takes the background away. */
	protected void setActionBarBackground(int res) {
		initBaseViews();
		if (actionBar != null) {
			actionBar.setBarViewBackgroundResource(res);
		}
	}

	/** The right button's text. */
	public void setButtonText(int res) {
		if (actionBar != null) {
			actionBar.setRightBtnText(res);
		}
	}

	/** Hides the title bar, or shows it again (a tap on a full-screen photo). */
	public void toggleActionBar() {
		initBaseViews();
		if (actionBar != null) {
			actionBar.toggleVisibility();
		}
	}

	protected void showRightButton() {
		if (actionBar != null) {
			actionBar.getRightView().setVisibility(View.VISIBLE);
		}
	}

	/** The right button of the title bar, for a popup to hang from. */
	protected View getAnchorView() {
		return actionBar != null ? actionBar.getRightBtn() : null;
	}

	protected void hideSoftInput() {
		// Keeps the keyboard from appearing when the window next gets focus, then closes any
		// keyboard already open on the focused view.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public void openActivity(Context context, Class<?> target) {
		startActivity(new Intent(context, target));
	}

	public boolean isEmpty(String text) {
		// Whitespace-only text counts as empty, e.g. "  " gives true.
		return text == null || text.trim().length() == 0;
	}

	public void showToast(Context context, int res) {
		Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
