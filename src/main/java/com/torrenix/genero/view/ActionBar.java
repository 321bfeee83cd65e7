/*
 * Custom title bar that inflates the actionbar layout into itself and exposes its left and right
 * action containers and its title text. Views added through addItem, addItemAt or addTextButton
 * carry their ActionItem as the view tag, with this bar as click listener, so onClick routes each
 * click back to its item.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenix.genero.R;

public class ActionBar extends RelativeLayout implements View.OnClickListener {
	private final String className = ActionBar.class.getName();
	private Context context;
	private LinearLayout leftView;
	private LinearLayout rightView;
	private TextView titleView;
	private RelativeLayout barView;
	/**
	 * Newest button from addTextButton, null until the first call, which is why setRightBtnText
	 * checks it first.
	 */
	Button rightBtn;
	private LayoutInflater inflater;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null root the file's root layout_ attributes are ignored, and addView then gives
		// the inner bar default parameters.
		barView = (RelativeLayout) inflater.inflate(R.layout.actionbar, null);
		this.addView(barView);
		leftView = (LinearLayout) barView.findViewById(R.id.left_actions);
		rightView = (LinearLayout) barView.findViewById(R.id.right_actions);
		titleView = (TextView) barView.findViewById(R.id.actionbar_title);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ActionBar);

		// If the title attribute is missing, the layout's text stays.
		String title = a.getString(R.styleable.ActionBar_title);
		if (title != null) {
			setTitle(title);
		}
		a.recycle();
	}

	/**
	 * The tag is what onClick reads back to find the action; parent is not used here.
	 */
	private View bindItem(LinearLayout parent, View child, ActionItem action) {
		child.setTag(action);
		child.setOnClickListener(this);
		return child;
	}

	/**
	 * An INVISIBLE bar counts as hidden and becomes VISIBLE; a VISIBLE bar becomes GONE and stops
	 * taking layout space.
	 */
	public void toggleVisibility() {
		if (barView.getVisibility() != View.VISIBLE) {
			barView.setVisibility(View.VISIBLE);
		} else {
			barView.setVisibility(View.GONE);
		}
	}

	public void setRightBtnText(int rightBtnText) {
		if (rightBtn != null) {
			rightBtn.setText(rightBtnText);
		}

	}

	public void addItem(LinearLayout parent, View child, ActionItem action) {
		// Appends at the current child count, e.g. a container holding two actions puts this one
		// at index 2.
		addItemAt(parent, child, action, parent.getChildCount());
	}

	public void addItemAt(LinearLayout parent, View child, ActionItem action,
			int position) {
		parent.addView(bindItem(parent, child, action), position);
	}

	/**
	 * text is a string resource id, and -1 skips the label, white colour and side padding.
	 * action.getItemId() becomes the button's background resource. Layout params come from the
	 * left container even when parent is the right one, and rightBtn is replaced by this new
	 * button.
	 */
	public void addTextButton(LinearLayout parent, ActionItem action, int text) {
		LayoutInflater itemInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = itemInflater.inflate(R.layout.actionbar_item,
				getLeftView(), false);
		rightBtn = (Button) itemView.findViewById(R.id.actionbar_item);
		if (text != -1) {
			rightBtn.setText(text);
			rightBtn.setTextColor(Color.WHITE);
			rightBtn.setPadding(getResources().getDimensionPixelSize(
					R.dimen.actionbar_paddingLeft), 0, getResources()
					.getDimensionPixelSize(R.dimen.actionbar_paddingLeft), 0);
		}
		rightBtn.setBackgroundResource(action.getItemId());
		addItem(parent, rightBtn, action);
	}

	public LinearLayout getLeftView() {
		return leftView;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public LinearLayout getRightView() {
		return rightView;
	}

	public TextView getTitle() {
		return titleView;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Clicks on views without an ActionItem tag are ignored.
		if (tag instanceof ActionItem) {
			((ActionItem) tag).onItemClick(view);
		}
	}

	public void setBarViewBackground(Drawable background) {
		barView.setBackground(background);
	}

	public void setBarViewBackgroundColor(int color) {
		barView.setBackgroundColor(color);
	}

	public void setBarViewBackgroundDrawable(Drawable background) {
		barView.setBackgroundDrawable(background);
	}

	public void setBarViewBackgroundResource(int bg) {
		barView.setBackgroundResource(bg);
	}

	public void setOnTitleClickListener(OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}

	public void setTitle(int text) {
		titleView.setText(text);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
