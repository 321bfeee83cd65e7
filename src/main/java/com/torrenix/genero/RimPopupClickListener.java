/*
 * Receives popup clicks for the nearby-services map but takes no action on them.
 */
package com.torrenix.genero;

import com.baidu.mapapi.map.PopupClickListener;

class RimPopupClickListener implements PopupClickListener {
    RimServiceInfoActivity activity;

    RimPopupClickListener(RimServiceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedPopup(int i) {

    }
}
