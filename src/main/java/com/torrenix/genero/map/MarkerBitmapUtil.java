/*
 * Turns a view that was never attached to a window into a bitmap by running measure, layout and
 * draw by hand.
 */
package com.torrenix.genero.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws views into bitmaps for the map, whose markers and popups take bitmaps.
 */
public class MarkerBitmapUtil {

	/**
	 * Measures and lays out view at its own size and draws it into a new bitmap.
	 */
	public static Bitmap createBitmap(View view) {
		// Unspecified specs let the view take its content size, e.g. a wrapped text view measures
		// to its text.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Each side is at least 1 pixel, because Bitmap.createBitmap rejects a zero width or
		// height.
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
