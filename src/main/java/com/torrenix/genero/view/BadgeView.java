/*
 * Builds a rounded, padded, white-on-red label and, in the constructor, wraps the target so the
 * label can be layered over it. Position and margin both feed one shared FrameLayout.LayoutParams
 * through applyPlace, and the frame uses that object when the badge is added.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label shown over a corner of a target view. The target is put into a
 * FrameLayout that takes its place (and layout params) in the parent, and the badge sits on top
 * of it in that frame. The badge starts hidden; show() and hide() switch it.
 * Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre.
 */
public class BadgeView extends TextView {

	private static final int CORNER_DP = 8;
	private static final int PADDING_DP = 4;
	private static final int MARGIN_DP = 5;

	/**
	 * Shared by attach and applyPlace; each change is set on the view again so the frame lays it
	 * out anew.
	 */
	private final FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private int badgePosition = 2;
	private int badgeMargin;

	public BadgeView(Context context, View target) {
		super(context);
		int padding = dip(PADDING_DP);
		setPadding(padding, 0, padding, 0);
		// The minimum width is twice the corner radius, so a short count still fills both rounded
		// ends.
		setMinWidth(dip(CORNER_DP * 2));
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBadgeBackgroundColor(Color.RED);
		badgeMargin = dip(MARGIN_DP);
		// Placing before attach fills badgeParams, so the badge enters the frame already at the
		// default top right.
		applyPlace();
		setVisibility(View.GONE);
		attach(target);
	}

	private void attach(View target) {
		ViewParent parent = target.getParent();
		// A target without a ViewGroup parent is left untouched and the badge is never added to
		// any layout, so show() then displays nothing.
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		// The frame goes back at the target's old index with the target's old params, so siblings
		// and the parent's layout rules see no change.
		int index = group.indexOfChild(target);
		group.removeView(target);
		FrameLayout frame = new FrameLayout(getContext());
		group.addView(frame, index, targetParams);
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the target, the badge is drawn above it.
		frame.addView(this, badgeParams);
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyPlace();
	}

	public void setBadgeMargin(int margin) {
		badgeMargin = margin;
		applyPlace();
	}

	public void setBadgeBackgroundColor(int color) {
		float r = dip(CORNER_DP);
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(
				new float[] { r, r, r, r, r, r, r, r }, null, null));
		background.getPaint().setColor(color);
		setBackgroundDrawable(background);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyPlace() {
		switch (badgePosition) {
		case 1:
			badgeParams.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			badgeParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			badgeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			badgeParams.gravity = Gravity.CENTER;
			break;
		default:
			// Any value other than 1, 3, 4 and 5, including 2, gives the top right.
			badgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		badgeParams.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
		setLayoutParams(badgeParams);
	}

	private int dip(int dp) {
		// Rounds dp times density to the nearest pixel: 4dp at density 1.5 is 6.0 plus 0.5, which
		// truncates to 6.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
