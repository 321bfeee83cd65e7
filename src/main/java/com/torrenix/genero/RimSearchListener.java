/*
 * Receives map search results for the nearby-services screen and updates the
 * RimServiceInfoActivity state it was given. Place results fill either the list or a map overlay,
 * depending on the activity's viewState. An address lookup centers the map, shows a toast and
 * replaces all overlays with one marker whose tap popup uses pendingText. Both paths hide the
 * loading indicator first and switch to the empty layout on an error or a null result. The route,
 * bus and suggestion callbacks are left empty.
 */
package com.torrenix.genero;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.torrenix.genero.map.PoiOverlay;
import com.torrenix.genero.utils.LogUtils;

class RimSearchListener implements MKSearchListener {
    RimServiceInfoActivity activity;

    RimSearchListener(RimServiceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo addr, int error) {
        activity.hideLoading();
        LogUtils.logError(activity.TAG, "onGetAddrResult  ");
        // Any nonzero error code or a null result shows the no-data toast and the empty layout and
        // leaves the map unchanged.
        if (error != 0 || addr == null) {
            activity.showToast(activity, R.string.no_data);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            return;
        }
        LogUtils.logError(activity.TAG, "onGetAddrResult addr.geoPt = " + addr.geoPt);
        LogUtils.logError(activity.TAG, "onGetAddrResult res.strAddr = " + addr.strAddr);
        LogUtils.logError(activity.TAG, "onGetAddrResult res.city = " + addr.addressComponents.city);
        activity.mapController.animateTo(addr.geoPt);
        // Type 0 reports coordinates, with the E6 integers divided by 1e6, so 39915000 shows as
        // 39.915000; type 1 shows the address text instead.
        if (addr.type == 0) {
            String text = String.format("纬度：%f 经度：%f",
                    addr.geoPt.getLatitudeE6() / 1e6, addr.geoPt.getLongitudeE6() / 1e6);
            Toast.makeText(activity, text,
                    Toast.LENGTH_LONG).show();
        }
        if (addr.type == 1) {
            String text = addr.strAddr;
            Toast.makeText(activity, text,
                    Toast.LENGTH_LONG).show();
        }
        // Stored for RimItemOverlay, which reads it when the marker is tapped.
        activity.pendingText = addr.strAddr;
        activity.itemOverlay = new RimItemOverlay(activity, activity.getResources().getDrawable(R.drawable.icon_markf),
                activity.mapView);
        OverlayItem item = new OverlayItem(addr.geoPt, "", "");
        // 初始化弹出泡对象
        activity.initPopup();
        activity.itemOverlay.addItem(item);
        // Clearing first leaves exactly this one overlay on the map.
        activity.mapView.getOverlays().clear();
        activity.mapView.getOverlays().add(activity.itemOverlay);
        activity.mapView.refresh();
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int iError) {

    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int iError) {
        if (iError != 0) {
            // Only toasts the outcome of a detail search; the type argument is ignored.
            Toast.makeText(activity, "sorry error 1", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "OK ", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGetPoiResult(MKPoiResult res, int type, int error) {
        LogUtils.logError(activity.TAG, "onGetPoiResult error = " + error);
        LogUtils.logError(activity.TAG, "onGetPoiResult res = " + res);
        activity.hideLoading();
        // Refresh is marked complete before the error check, so it also ends on failures.
        activity.listView.onRefreshComplete();
        if (error != 0 || res == null) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            return;
        }
        activity.emptyLayout.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        // Stored in both modes; only viewState 0 and 1 display it, and any other value leaves the
        // list and map as they were.
        activity.poiList = res.getAllPoi();
        if (activity.viewState == 0) { // 列表模式
            activity.poiAdapter.setItems(activity.poiList);
        } else if (activity.viewState == 1) {// 地图模式
            PoiOverlay poiOverlay = new PoiOverlay(activity, activity.mapView, activity.poiSearch);
            poiOverlay.setData(activity.poiList);
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(poiOverlay);
            activity.mapView.refresh();
            // Centers the map on the point of the first result in the list.
            activity.mapController.animateTo(((MKPoiInfo) activity.poiList.get(0)).pt);
        }
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult res, int error) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

    }
}
