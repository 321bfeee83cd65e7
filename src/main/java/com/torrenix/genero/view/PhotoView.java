/*
 * Records where a touch went down and, on release, treats it as a tap if it moved at most the slop
 * along each axis. The tap is then checked against the drawable's on-screen rectangle, built from
 * its bounds, the image matrix and the padding, and passed on as fractions.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView that reports a tap on its picture to an OnPhotoTapListener. A touch that ends
 * within the touch slop of where it went down is a tap; one outside the shown picture is not
 * reported. Without a picture the whole view counts as the picture.
 */
public class PhotoView extends ImageView {

	private OnPhotoTapListener photoTapListener;
	private final int touchSlop;
	private float downX, downY;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Consuming the down is what makes the view receive the matching up.
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) <= touchSlop
					&& Math.abs(event.getY() - downY) <= touchSlop) {
				reportTap(event.getX(), event.getY());
			}
			return true;
		default:
			// Moves and cancels go to ImageView's own handling.
			return super.onTouchEvent(event);
		}
	}

	private void reportTap(float x, float y) {
		if (photoTapListener == null) {
			return;
		}
		RectF shown = new RectF(0, 0, getWidth(), getHeight());
		Drawable drawable = getDrawable();
		if (drawable != null && !drawable.getBounds().isEmpty()) {
			shown.set(drawable.getBounds());
			getImageMatrix().mapRect(shown);
			// The matrix maps into the content area, so the padding is added to reach view
			// coordinates. Example: bounds 0,0,100,50 scaled by 2 with left padding 10 give left
			// 10 and right 210.
			shown.offset(getPaddingLeft(), getPaddingTop());
		}
		// A zero-size rectangle is skipped, which keeps the divisions below from dividing by zero.
		if (shown.width() > 0 && shown.height() > 0 && shown.contains(x, y)) {
			photoTapListener.onPhotoTap(this, (x - shown.left) / shown.width(),
					(y - shown.top) / shown.height());
		}
	}
}
