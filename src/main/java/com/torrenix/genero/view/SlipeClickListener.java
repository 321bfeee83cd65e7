/*
 * Reports an image click to clickHandler as a message with what 100 and arg1 set to
 * circleIndicator's current index, which selectPage keeps on the shown page.
 */
package com.torrenix.genero.view;

import android.os.Message;
import android.view.View;

class SlipeClickListener implements View.OnClickListener {

	final ImageSlipeView slipeView;

	SlipeClickListener(ImageSlipeView slipeView) {
		this.slipeView = slipeView;
	}

	@Override
	public void onClick(View v) {
		if (slipeView.clickHandler != null) {
			Message msg = new Message();
			msg.arg1 = slipeView.circleIndicator.getCurrent();
			msg.what = 100;
			slipeView.clickHandler.sendMessage(msg);
		}
	}

}
