// Stand-in for the map/location SDK (not available here), written from the app's callers:
// the common type of what MapView.getOverlays() holds.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
