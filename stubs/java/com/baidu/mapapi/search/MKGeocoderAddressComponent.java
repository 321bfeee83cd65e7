// Stand-in for the map/location SDK (not available here), written from the app's callers:
// the parts of an address that the app reads (the city).
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String city;
}
