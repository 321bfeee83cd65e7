// Stand-in for the map/location SDK (not available here), written from the app's callers:
// clicks on the popup bubble.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
