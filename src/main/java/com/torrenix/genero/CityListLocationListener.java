/*
 * Turns a location fix into a reverse-geocode request, whose result CityListSearchListener
 * handles.
 */
package com.torrenix.genero;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torrenix.genero.utils.LogUtils;

class CityListLocationListener implements BDLocationListener {
	final CityList list;

	CityListLocationListener(CityList list) {
		this.list = list;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		LogUtils.logError("tag", "mLocationListener onReceiveLocation ");
		// The search is set up again with a fresh listener on each fix before the request goes
		// out.
		list.search.init(list.mapManager, new CityListSearchListener(list));
		// Degrees become integer microdegrees for GeoPoint: latitude 31.2304 gives 31230400, and
		// the int cast drops any further fraction.
		list.search.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
