/*
 * Pauses auto-scroll while a finger is down or moving and resumes it on release or any other
 * action, such as cancel. Returning false leaves each event for the pager to handle.
 */
package com.torrenix.genero.view;

import android.view.MotionEvent;
import android.view.View;

class SlipeTouchListener implements View.OnTouchListener {

	final ImageSlipeView slipeView;

	SlipeTouchListener(ImageSlipeView slipeView) {
		this.slipeView = slipeView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			slipeView.autoScrollEnabled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			slipeView.autoScrollEnabled = false;
			break;
		case MotionEvent.ACTION_UP:
			slipeView.autoScrollEnabled = true;
			break;
		default:
			slipeView.autoScrollEnabled = true;
			break;

		}
		return false;
	}

}
