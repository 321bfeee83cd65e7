/*
 * Vertical letter index drawn as equal-height rows, the first showing the hot_city string instead
 * of '#'. Touching or dragging maps y to a row, asks the list's SectionIndexer where that letter's
 * section starts and scrolls the ListView there. setListView must be called first, with a list
 * whose adapter is a HeaderViewListAdapter.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.torrenix.genero.R;
import com.torrenix.genero.utils.LogUtils;

public class SideBar extends View {
	private Context context;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SideBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private SectionIndexer sectionIndexer = null;
	private ListView listView;
	private final int letterCount = 26 + 3;
	private char[] letters ;

	private void init() {
		letters = new char[] { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
				'V', 'W', 'X', 'Y', 'Z'};

		setBackgroundColor(0x44FFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();

		// Integer division gives equal rows, e.g. a 540 px view has 27 rows of 20 px, and row i
		// has its baseline at 20 * (i + 1).
		int singleHeight = height / letters.length;
		Paint paint = new Paint();
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sidebar_text_size));
		paint.setColor(0xFFA6A9AA);
		paint.setAntiAlias(true);

		for (int i = 0; i < letters.length; i++) {
			float x = width / 2 - paint.measureText(String.valueOf(letters[i])) / 2;
			float y = singleHeight * i + singleHeight;
			if (i == 0) {
				float hotX = width / 2
						- paint.measureText(context.getString(R.string.hot_city)) / 2;
				canvas.drawText(context.getString(R.string.hot_city), hotX, y, paint);
			} else {
				canvas.drawText(String.valueOf(letters[i]), x, y, paint);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		float y = event.getY();
		LogUtils.logError("", "onTouchEvent i = " + y);
		// Scales y to a row, e.g. y = 270 in a 540 px view gives 13.5, truncated to 13, the letter
		// 'M'. Touches outside the view are clamped below.
		int idx = (int) (y / getHeight() * letters.length);
		LogUtils.logError("", "onTouchEvent idx = " + idx);
		LogUtils.logError("", "onTouchEvent getHeight() = " + getHeight());
		LogUtils.logError("", "onTouchEvent l.length = " + letters.length);
		if (idx >= letters.length) {
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// Falls back to the list's direct adapter only when no indexer is set yet.
			if (sectionIndexer == null) {
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			}
			// The char is passed as its code; a position of -1 leaves the selection alone. The
			// adapter position is moved past the list's header rows (CityList's locate row).
			int position = sectionIndexer.getPositionForSection(letters[idx]);
			if (position != -1) {
				listView.setSelection(position + listView.getHeaderViewsCount());
			}
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;

	}

	public void setListView(ListView list) {
		listView = list;
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter; the
		// inner adapter must implement SectionIndexer.
		sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
	}
}
