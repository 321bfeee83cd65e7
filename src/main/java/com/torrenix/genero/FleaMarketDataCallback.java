/*
 * Handles the result of a MyFleaMarket list request: every outcome first stops the pull-to-refresh
 * indicator. A success replaces the market's items and switches between the list and the empty
 * text, while a plain error also shows the http_error toast.
 */
package com.torrenix.genero;

import android.view.View;

import com.torrenix.data.RawListResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

class FleaMarketDataCallback implements DataCallback {
    final MyFleaMarket market;
    FleaMarketDataCallback(MyFleaMarket market){
        this.market = market;
    }
    
    @Override
    public void onError(Exception e) {
        market.listView.onRefreshComplete();
        market.showToast(market, R.string.http_error);
    }

    
    @Override
    public void onErrorMessage(Exception e, String msg) {
        market.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(Object object) {
        LogUtils.logError("", "OnGalleryDataReadyListener object =  "
            + object);
        market.listView.onRefreshComplete();
        try {
            RawListResponse response = new RawListResponse(object);
            market.items = response.getList();
            // A null list and an empty one are treated alike: both hide the list and show the
            // empty text, and in that case the adapter keeps its old items.
            if (market.items!=null && market.items.size()>0) {
                market.emptyText.setVisibility(View.GONE);
                market.listView.setVisibility(View.VISIBLE);
                market.adapter.setItems(market.items);
            }else{
                market.emptyText.setVisibility(View.VISIBLE);
                market.listView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
