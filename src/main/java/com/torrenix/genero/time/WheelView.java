/*
 * Draws a vertical picker whose state is currentItem plus scrollingOffset, the pixel shift of the
 * items from their rest position. Touches go to the gesture detector and its WheelGestureListener.
 * When a lift is not consumed by the detector, justify starts the scroller toward the nearest item
 * and posts message 1, whose steps come back through WheelScrollHandler. doScroll folds each whole
 * item height of offset into currentItem through setCurrentItem, so the listeners hear every step.
 * Rows are twice the text size, and the view asks for five rows of height.
 */
package com.torrenix.genero.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of the items of a WheelAdapter: the current item sits in the middle band,
 * with its neighbours above and below. Dragging or flinging (WheelGestureListener) turns it; the
 * scroller's steps come through WheelScrollHandler (message 0 while it turns, 1 while it settles
 * on an item). A cyclic wheel goes round past its last item. Every change of the current item is
 * told to the changing listeners.
 */
public class WheelView extends View {

	/** Items shown at once: the current one and two on each side. */
	private static final int VISIBLE_ITEMS = 5;
	/** Text size used while textSize is not set, in sp. */
	private static final int DEFAULT_TEXT_SP = 16;
	/**
	 * Time, in ms, that justify gives the scroller to glide onto the nearest item.
	 */
	private static final int SETTLE_DURATION = 400;
	/** Time between two scroll steps, in ms. */
	private static final int FRAME_MILLIS = 10;
	/**
	 * Colours of the current item's text, of the other items' text, and of the two lines that
	 * frame the middle band.
	 */
	private static final int VALUE_COLOR = 0xFF222222;
	private static final int ITEM_COLOR = 0xFF999999;
	private static final int BAND_COLOR = 0xFFCCCCCC;

	/** Text size of the items in pixels; 0 or less takes the default. */
	int textSize;

	WheelAdapter adapter;
	/**
	 * Index of the item in the middle band. It stays within 0..count-1 once an adapter with items
	 * is set.
	 */
	int currentItem;
	boolean isCyclic;

	boolean isScrollingPerformed;
	/**
	 * Pixel shift of all items, positive downward. doScroll keeps it under one row by moving
	 * currentItem, except at the ends of a non-cyclic wheel, where the extra stays as overshoot.
	 */
	int scrollingOffset;
	/**
	 * Reset to 0 by justify, together with the scroller's start at 0, so positions read later are
	 * measured from the start of the settle.
	 */
	int lastScrollY;
	Scroller scroller;
	Handler animationHandler = new FrameScrollHandler(this);

	private final GestureDetector gestureDetector;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private String label;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		// Long presses are off, so a finger that rests before moving still produces scroll events
		// instead of ending as a long press.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		itemPaint.setColor(ITEM_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(VALUE_COLOR);
		valuePaint.setFakeBoldText(true);
		bandPaint.setColor(BAND_COLOR);
		bandPaint.setStrokeWidth(2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter != null ? adapter.getItemsCount() : 0;
		// Pulls a current index beyond the new count back to the last item, e.g. index 30 with a
		// 28-item adapter becomes 27; the listeners hear this change.
		if (count > 0 && currentItem >= count) {
			setCurrentItem(count - 1);
		}
		// Layout runs again because the measured width depends on the adapter's longest item.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * @param label text drawn after the current item, e.g. "年"
	 */
	public void setLabel(String label) {
		this.label = label;
		// The label widens the measured width, so a layout pass is needed.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items goes round on a cyclic wheel and is ignored on another one.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// On a cyclic wheel of 12 items, -1 becomes 11 and 12 becomes 0.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = wrap(index, count);
		}
		// The same index makes no listener call and keeps the offset. A new index clears the
		// offset, which doScroll then undoes by restoring its own remainder.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	int getItemHeight() {
		// Each row is twice the text size, e.g. 16 sp at a scaled density of 2 is 32 px of text in
		// 64 px rows.
		return getTextPixels() * 2;
	}

	private int getTextPixels() {
		if (textSize > 0) {
			return textSize;
		}
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SP,
				getResources().getDisplayMetrics());
	}

	private static int wrap(int index, int count) {
		// Plain % keeps the sign of index, so count is added before the second %; wrap(-1, 12) is
		// (-1 + 12) % 12 = 11.
		return ((index % count) + count) % count;
	}

	void clearMessages() {
		// Both kinds are removed so that a new turn or settle never runs beside an old one.
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		invalidate();
	}

	/**
	 * Moves the items by delta pixels (down when positive). Each whole item height passed makes
	 * the item before (or after) current; a wheel that is not cyclic stops at its ends.
	 */
	void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division counts whole rows passed. For example, with 64 px rows on a cyclic
		// wheel of 12 at item 0, an offset of 150 gives steps 2 and pos wrap(-2) = 10, and 150 -
		// 128 = 22 px remain.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = wrap(pos, count);
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Here steps is negative, and it is cut to the distance to the last item. For example,
			// with 12 items at item 10 and steps -3, steps becomes -1.
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// The offset is saved because setCurrentItem clears scrollingOffset when the item changes.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		invalidate();
	}

	/**
	 * Settles the wheel on the nearest item (never past the end of a wheel that is not cyclic),
	 * then finishes the scrolling.
	 */
	void justify() {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		int target = 0;
		// More than half a row down settles on the item before, and more than half a row up on the
		// one after, unless the wheel has none there. For example, with 64 px rows an offset of 40
		// targets 64 and an offset of 20 targets 0.
		if (scrollingOffset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
			target = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2
				&& (isCyclic || currentItem < adapter.getItemsCount() - 1)) {
			target = -itemHeight;
		}
		// The settle covers the offset minus the target, e.g. 40 - 64 = -24 px.
		int distance = scrollingOffset - target;
		// The wheel already rests on a row, so there is nothing to animate and the scroll ends at
		// once.
		if (distance == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// Stops any fling still running so that the settle starts from position 0.
		scroller.forceFinished(true);
		scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
		setNextMessage(1);
	}

	/**
	 * Spaces the scroll steps by a frame, so that the scroller's clock moves on between two steps
	 * instead of the steps following each other at once.
	 */
	private static class FrameScrollHandler extends WheelScrollHandler {

		FrameScrollHandler(WheelView wheel) {
			super(wheel);
		}

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg,
					Math.max(uptimeMillis, SystemClock.uptimeMillis() + FRAME_MILLIS));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no adapter the touches are swallowed and nothing moves.
		if (adapter == null) {
			return true;
		}
		// A lift the detector consumed, such as one its listener took as a fling, skips justify
		// here. Always returning true keeps the rest of the gesture coming to this view.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		valuePaint.setTextSize(getTextPixels());
		// The width fits the longest item plus two characters, each the width of "0". Without an
		// adapter, 2 characters are assumed, giving 4 widths of "0".
		int chars = adapter != null ? adapter.getMaximumLength() : 2;
		float width = valuePaint.measureText("0") * (chars + 2);
		if (label != null) {
			width += valuePaint.measureText(label);
		}
		int wantedWidth = (int) width + getPaddingLeft() + getPaddingRight();
		// The view asks for five rows, e.g. 5 × 64 = 320 px plus padding; resolveSize lets the
		// parent's limits win.
		int wantedHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// The band lines are drawn even when there are no items, half a row above and below the
		// centre.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, bandPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		itemPaint.setTextSize(getTextPixels());
		valuePaint.setTextSize(getTextPixels());
		// Moves the baseline so the text is centred vertically on its row instead of sitting on
		// it.
		float baselineShift = -(valuePaint.ascent() + valuePaint.descent()) / 2;
		// Draws one row more than the two visible on each side (reach 3), so a row sliding in
		// during a scroll is already drawn.
		int reach = VISIBLE_ITEMS / 2 + 1;
		for (int i = -reach; i <= reach; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Row i sits i rows from the centre, shifted by the current offset.
			float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
			if (i == 0) {
				float textWidth = valuePaint.measureText(text);
				canvas.drawText(text, centerX - textWidth / 2, y, valuePaint);
				if (label != null) {
					// The label follows the current item's text with a 2 px gap, in the same bold
					// paint.
					canvas.drawText(label, centerX + textWidth / 2 + 2, y, valuePaint);
				}
			} else {
				canvas.drawText(text, centerX, y, itemPaint);
			}
		}
	}
}
