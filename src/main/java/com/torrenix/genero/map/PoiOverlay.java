/*
 * Turns a list of search results into markers on a map view, all sharing the icon_markf drawable
 * handed to the ItemizedOverlay base.
 */
package com.torrenix.genero.map;

import android.app.Activity;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.torrenix.genero.R;

import java.util.ArrayList;

/**
 * Shows POI search results on the map: one marker per POI, titled with its name, its address
 * as the snippet.
 */
public class PoiOverlay extends ItemizedOverlay<OverlayItem> {
	MKSearch search;

	public PoiOverlay(Activity activity, MapView mapView, MKSearch search) {
		super(activity.getResources().getDrawable(R.drawable.icon_markf), mapView);
		this.search = search;
	}

	/**
	 * Replaces the markers with those of pois (MKPoiInfo items).
	 */
	public void setData(ArrayList pois) {
		// The previous markers are cleared first, so each call shows only the latest results. An
		// empty list leaves no markers, and an element that is not an MKPoiInfo fails the cast
		// below.
		removeAll();
		for (Object o : pois) {
			MKPoiInfo poi = (MKPoiInfo) o;
			addItem(new OverlayItem(poi.pt, poi.name, poi.address));
		}
	}
}
