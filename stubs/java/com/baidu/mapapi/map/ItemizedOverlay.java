// Stand-in for the map/location SDK (not available here), written from the app's callers:
// a list of markers drawn with one marker image. MapView.tap(GeoPoint) hands a tap to onTap.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final ArrayList<Item> items = new ArrayList<Item>();
	protected final Drawable marker;
	protected final MapView mapView;

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** A tap on the marker at index. */
	protected boolean onTap(int index) {
		return false;
	}

	/** A tap on the map away from this overlay's markers. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
