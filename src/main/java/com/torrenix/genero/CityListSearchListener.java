/*
 * Only the reverse-geocode result is used, and every other search callback is empty. That result
 * sets the city list's located flag, city name and location label, and falls back to the failure
 * text when the lookup fails or yields no city.
 */
package com.torrenix.genero;

import android.text.TextUtils;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.torrenix.genero.utils.LogUtils;

class CityListSearchListener implements MKSearchListener {
	final CityList list;

	CityListSearchListener(CityList list) {
		this.list = list;
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		// An error code other than 0, or a null result, counts as failure. In that case city keeps
		// its previous value.
		if (iError != 0 || result == null) {
			list.located = false;
			list.locationText.setText(R.string.dingwei_fail);
		} else {
			// city is overwritten before the check, so after a result with no name it holds that
			// null or empty value while located is false.
			list.city = result.addressComponents.city;
			LogUtils.logError("TAG", "onGetAddrResult  cityName = " + list.city);
			// TextUtils.isEmpty treats null and an empty string alike, so either one goes to the
			// failure branch.
			if (!TextUtils.isEmpty(list.city)) {

				list.located = true;
				list.locationText.setText(list.city);
			} else {
				list.located = false;
				list.locationText.setText(R.string.dingwei_fail);
			}
		}
	}
}
