/*
 * Tracks which slider page is current and gives each page's ImageView the focus or normal
 * background. Call setCount first, then createPoint and wrapPoint for each index, then setCurrent
 * as pages change. Only the points of the old and new current page are redrawn.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrenix.genero.R;

/**
 * Makes the page points of the image slider: one point a page, the current page's point shown
 * with home_arrows_focus and the others with home_arrows_normal.
 */
public class CirclePointIndicator {

	private static final int POINT_GAP_DP = 4;

	private final Context context;
	private ImageView[] points = new ImageView[0];
	private int current;

	public CirclePointIndicator(Context context) {
		this.context = context;
	}

	/**
	 * Starts a new set of count points, with the first page current.
	 */
	public void setCount(int count) {
		// Points from an earlier count are forgotten; this class no longer updates them.
		points = new ImageView[count];
		current = 0;
	}

	public ImageView createPoint(int index) {
		ImageView point = new ImageView(context);
		// index must be below the count given to setCount, or the array store throws.
		points[index] = point;
		showPoint(index);
		return point;
	}

	/**
	 * Wraps a point in a holder of the given size, spaced from its neighbours, ready to be added
	 * to the points' row.
	 */
	public View wrapPoint(ImageView point, int width, int height) {
		FrameLayout holder = new FrameLayout(context);
		// 4dp is turned into pixels with rounding and applied left and right, so neighbouring
		// points sit 8dp apart.
		int gap = (int) (POINT_GAP_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		holder.setPadding(gap, 0, gap, 0);
		holder.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		holder.addView(point, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return holder;
	}

	/**
	 * Marks the point of page index as current; an index without a point is ignored.
	 */
	public void setCurrent(int index) {
		if (index < 0 || index >= points.length) {
			return;
		}
		int old = current;
		current = index;
		// The old point is redrawn after current has moved, so it turns normal; repeating the same
		// index just redraws it as focus.
		showPoint(old);
		showPoint(current);
	}

	public int getCurrent() {
		return current;
	}

	private void showPoint(int index) {
		if (points[index] != null) {
			points[index].setBackgroundResource(index == current
					? R.drawable.home_arrows_focus : R.drawable.home_arrows_normal);
		}
	}
}
