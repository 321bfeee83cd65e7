/*
 * Turns each location fix into a nearby-place search. It copies the fix's type and coordinates
 * onto the activity, then re-initializes the shared search object with a new RimSearchListener
 * before running the query.
 */
package com.torrenix.genero;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torrenix.genero.utils.LogUtils;

class RimLocationListener implements BDLocationListener {
    RimServiceInfoActivity activity;

    RimLocationListener(RimServiceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Each fix stores the position on the activity, then starts a nearby search for className
     * within searchRadius.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtils.logError(activity.TAG, "onReceiveLocation toJsonString = " + (location != null ? location.toJsonString() : null));
        // A null fix changes nothing and starts no search.
        if (location != null) {
            activity.locType = location.getLocType();
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            LogUtils.logError(activity.TAG, "onReceiveLocation mLatitude = " + activity.latitude);
            LogUtils.logError(activity.TAG, "onReceiveLocation mLongitude = " + activity.longitude);
            // Re-initializing on every fix pairs each search with a fresh result listener bound to
            // the same activity.
            activity.poiSearch.init(activity.app.mapManager, new RimSearchListener(activity));
            // The search takes integer micro-degrees, so the degrees are multiplied by 1E6 and
            // truncated; for example, 39.5 becomes 39500000.
            activity.poiSearch.poiSearchNearBy(activity.className, new GeoPoint(
                    (int) (activity.latitude * 1E6), (int) (activity.longitude * 1E6)),
                    activity.searchRadius);
        }
    }

    @Override
    public void onReceivePoi(BDLocation location) {

    }
}
