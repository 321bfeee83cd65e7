// Stand-in for the map/location SDK (not available here), written from the app's callers:
// one position fix as LocationClient delivers it.
package com.baidu.location;

public class BDLocation {
	private final int locType;
	private final double latitude;
	private final double longitude;

	public BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String toJsonString() {
		return "{\"locType\":" + locType + ",\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}";
	}
}
