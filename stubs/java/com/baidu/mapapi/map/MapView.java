// Stand-in for the map/location SDK (not available here), written from the app's callers:
// a plain view in place of the map renderer. It draws no map; it keeps its controller (centre,
// zoom), its overlays and its settings. tap(GeoPoint) plays a user's tap on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController();
	private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls;
	private boolean doubleClickZooming;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Only stored here; the SDK shows or hides its zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public void setDoubleClickZooming(boolean on) {
		doubleClickZooming = on;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty in this stub; the SDK's MapView pauses and resumes its map rendering here.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	/**
	 * A tap on the map at point, handed to the overlays from the top one down: an itemized
	 * overlay with a marker at that point gets onTap(index), the others onTap(point, this).
	 * Returns whether an overlay handled it.
	 */
	public boolean tap(GeoPoint point) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (!(overlays.get(i) instanceof ItemizedOverlay)) {
				continue;
			}
			ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) overlays.get(i);
			boolean handled = false;
			for (int j = 0; j < overlay.size(); j++) {
				GeoPoint p = overlay.getItem(j).getPoint();
				if (p.getLatitudeE6() == point.getLatitudeE6()
						&& p.getLongitudeE6() == point.getLongitudeE6()) {
					handled = overlay.onTap(j);
					break;
				}
			}
			if (handled || overlay.onTap(point, this)) {
				return true;
			}
		}
		return false;
	}
}
