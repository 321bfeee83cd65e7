/*
 * Map overlay for the single located-address marker. Tapping the marker fills the activity's popup
 * text with the pending address and the selected POI name, renders that view into a bitmap and
 * shows it at the marker. Tapping elsewhere on the map hides the popup.
 */
package com.torrenix.genero;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torrenix.genero.map.MarkerBitmapUtil;
import com.torrenix.genero.utils.LogUtils;

public class RimItemOverlay extends ItemizedOverlay {
    RimServiceInfoActivity activity;

    public RimItemOverlay(RimServiceInfoActivity activity, Drawable marker, MapView mapView) {
        super(marker, mapView);
        this.activity = activity;
    }

    @Override
    public boolean onTap(int index) {
        OverlayItem item;
        item = this.getItem(index);
        LogUtils.logError(activity.TAG, "onTap address  = " + activity.pendingText);
        LogUtils.logError(activity.TAG, "onTap item.getTitle()  = " + item.getTitle());

        StringBuffer sb = new StringBuffer();
        // Uses the activity's selectedIndex, so the popup shows whichever list entry was chosen
        // last, whatever item was tapped.
        sb.append(activity.pendingText).append("\n").append(activity.poiAdapter.getName(activity.selectedIndex));
        activity.popupText.setText(sb.toString());

        Bitmap[] bitMaps = {MarkerBitmapUtil.createBitmap(activity.popupInfoView)};

        activity.popupOverlay.showPopup(bitMaps, item.getPoint(), 32);
        return true;
    }

    @Override
    public boolean onTap(GeoPoint geopoint, MapView mapview) {
        if (activity.popupOverlay != null) {
            activity.popupOverlay.hidePop();
        }
        // Returns false so the tap is not treated as consumed after the popup is hidden.
        return false;
    }
}
