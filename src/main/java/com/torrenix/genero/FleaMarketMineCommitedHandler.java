/*
 * Message handler for the committed-goods screen: message 100 opens the image pager at the index
 * carried in arg1, and any other what value is ignored.
 */
package com.torrenix.genero;

import android.os.Handler;
import android.os.Message;

class FleaMarketMineCommitedHandler extends Handler {
	final FleaMarketMineCommited commited;

	FleaMarketMineCommitedHandler(FleaMarketMineCommited commited) {
		this.commited = commited;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				commited.openImagePager(msg.arg1);
				break;
		}
	}
}
