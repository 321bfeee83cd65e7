// Stand-in for the map/location SDK (not available here), written from the app's callers:
// the popup bubble of a map. It keeps what it is shown and puts the first bitmap on the map view
// as a plain image; a click on that image goes to the PopupClickListener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay implements View.OnClickListener {
	private final MapView mapView;
	private final PopupClickListener listener;
	private final ImageView imageView;
	private Bitmap[] bitmaps;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
		imageView = new ImageView(mapView.getContext());
		imageView.setOnClickListener(this);
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		this.bitmaps = bitmaps;
		this.point = point;
		imageView.setImageBitmap(bitmaps[0]);
		if (imageView.getParent() == null) {
			// The image is centred here, and point and yOffset are ignored, whereas the SDK places
			// its bubble by them.
			mapView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	public void hidePop() {
		bitmaps = null;
		point = null;
		mapView.removeView(imageView);
	}

	public boolean isShowing() {
		return bitmaps != null;
	}

	public Bitmap[] getBitmaps() {
		return bitmaps;
	}

	public GeoPoint getPoint() {
		return point;
	}

	@Override
	public void onClick(View v) {
		// Always index 0 here; the SDK passes the index of the clicked bitmap.
		listener.onClickedPopup(0);
	}
}
