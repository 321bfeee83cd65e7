/*
 * Handler that HomeFragment gives its image slider as sliderHandler; it holds the owning fragment.
 */
package com.torrenix.genero.fragment;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {
	final HomeFragment owner;

	HomeHandler(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		}
	}
}
