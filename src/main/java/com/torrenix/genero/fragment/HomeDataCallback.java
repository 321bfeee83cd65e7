/*
 * Applies a home-page response to HomeFragment. The result object is parsed into a HomeResponse,
 * and each section is stored in one of the fragment's package-private fields. For each section the
 * callback then calls the fragment method that shows it: refreshNotices, startNoticeRoll or
 * bindFleaItem. A failure anywhere, including the parse itself, ends in an http_error toast. A
 * server-supplied message is shown as a toast exactly as received.
 */
package com.torrenix.genero.fragment;

import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.torrenix.genero.R;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.data.HomeResponse;

class HomeDataCallback implements DataCallback {
	final HomeFragment owner;

	HomeDataCallback(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object object) {
		LogUtils.logError("MainActivity", "onDataReady object = " + object);
		try {
			HomeResponse homeResponse = new HomeResponse(object);
			// 广告slider
			owner.ads = homeResponse.getAds();
			// The ads are always bound and auto-scroll restarts every 5000 ms, even for an empty
			// list. The later sections only trigger their refresh when non-empty, but each field
			// is overwritten either way.
			owner.slider.setImages(owner.ads, owner.sliderHandler, ScaleType.FIT_XY);
			owner.slider.startAutoScroll(5000, true);
			
			owner.notices = homeResponse.getNotices(); // 获取当地 公告
			if (owner.notices != null && owner.notices.size() > 0) {
				owner.refreshNotices();
			}
			
			owner.noticeRolls = homeResponse.getNoticeRolls();
			if (owner.noticeRolls != null && owner.noticeRolls.size() > 0) {
				owner.startNoticeRoll();
			}
			
			owner.flea = homeResponse.getFlea();
			if (owner.flea != null && owner.flea.size() > 0) {
				owner.bindFleaItem();
			}
			
			
		} catch (Exception e) {
			// An exception stops the remaining sections. Sections stored before the failure stay
			// set on the fragment, so a partial response can still fill some of onResume's cache
			// fields.
			e.printStackTrace();
			Toast.makeText(owner.getActivity(), R.string.http_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onErrorMessage(Exception e, String msg) {

		Toast.makeText(owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Exception e) {
	}
}
