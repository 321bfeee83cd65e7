// Stand-in for the map/location SDK (not available here), written from the app's callers:
// keeps the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private float zoom;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	/**
	 * Sets the centre at once here; the SDK animates the move.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public float getZoomLevel() {
		return zoom;
	}
}
