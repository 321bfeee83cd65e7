// Stand-in for the map/location SDK (not available here), written from the app's callers:
// a geocoding answer. type MK_REVERSEGEOCODE: strAddr and addressComponents describe geoPt.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public static final int MK_REVERSEGEOCODE = 1;

	public int type;
	public GeoPoint geoPt;
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
