// Stand-in for the map/location SDK (not available here), written from the app's callers:
// searches the POI data file named by the system property "stub.pois" (default
// stubs/data/pois.json, relative to the working directory): a JSON array of objects with name,
// address, phone (optional), city, category, lat and lng (degrees). Results go to the listener
// on the main thread, with error 0, or ERROR_RESULT_NOT_FOUND and no result.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class MKSearch {
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	/** The type of a POI list result. */
	public static final int TYPE_POI_LIST = 0;
	/** Reverse geocoding finds no address farther than this from the point, in metres. */
	static final double ADDRESS_RANGE = 50000;

	private static int pageCapacity = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public static void setPoiPageCapacity(int capacity) {
		pageCapacity = capacity;
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * The POIs whose name or category holds keyword within radius metres of centre, nearest
	 * first, the first page of them.
	 */
	public int poiSearchNearBy(String keyword, GeoPoint centre, int radius) {
		String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
		ArrayList<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject poi : load()) {
			String text = (poi.get("name") + " " + poi.get("category")).toLowerCase(Locale.ROOT);
			// A plain substring match on name and category within the radius, against the local
			// file, where the SDK queries its online search.
			if (text.contains(key) && distance(centre, poi) <= radius) {
				found.add(poi);
			}
		}
		sortByDistance(found, centre);
		final ArrayList<MKPoiInfo> page = new ArrayList<MKPoiInfo>();
		for (int i = 0; i < found.size() && i < pageCapacity; i++) {
			JSONObject poi = found.get(i);
			MKPoiInfo info = new MKPoiInfo();
			info.name = (String) poi.get("name");
			info.address = (String) poi.get("address");
			info.phoneNum = (String) poi.get("phone");
			info.pt = point(poi);
			page.add(info);
		}
		final MKSearchListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (page.isEmpty()) {
					target.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				} else {
					target.onGetPoiResult(new MKPoiResult(page), TYPE_POI_LIST, 0);
				}
			}
		});
		return 0;
	}

	/** The address and city of the POI nearest to point (within ADDRESS_RANGE). */
	public int reverseGeocode(GeoPoint point) {
		ArrayList<JSONObject> pois = load();
		sortByDistance(pois, point);
		final MKAddrInfo info;
		// The address here is that of the nearest POI within ADDRESS_RANGE, so a point with no POI
		// near it gets no result, where the SDK's reverse geocoding returns the address of the
		// point itself.
		if (pois.isEmpty() || distance(point, pois.get(0)) > ADDRESS_RANGE) {
			info = null;
		} else {
			info = new MKAddrInfo();
			info.type = MKAddrInfo.MK_REVERSEGEOCODE;
			info.geoPt = point;
			info.strAddr = (String) pois.get(0).get("address");
			info.addressComponents.city = (String) pois.get(0).get("city");
		}
		final MKSearchListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private static ArrayList<JSONObject> load() {
		String path = System.getProperty("stub.pois", "stubs/data/pois.json");
		try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
			ArrayList<JSONObject> pois = new ArrayList<JSONObject>();
			for (Object poi : (JSONArray) new JSONParser().parse(reader)) {
				pois.add((JSONObject) poi);
			}
			return pois;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the POI data " + path, e);
		}
	}

	private static GeoPoint point(JSONObject poi) {
		return new GeoPoint((int) (((Number) poi.get("lat")).doubleValue() * 1E6),
				(int) (((Number) poi.get("lng")).doubleValue() * 1E6));
	}

	private static void sortByDistance(ArrayList<JSONObject> pois, final GeoPoint from) {
		Collections.sort(pois, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(from, a), distance(from, b));
			}
		});
	}

	/** Great-circle (haversine) distance in metres. */
	static double distance(GeoPoint from, JSONObject poi) {
		double lat1 = Math.toRadians(from.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(((Number) poi.get("lat")).doubleValue());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(((Number) poi.get("lng")).doubleValue() - from.getLongitudeE6() / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
