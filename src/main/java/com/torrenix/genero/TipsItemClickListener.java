/*
 * Handles a tap in the popup's number list: closes the popup, then saves the tapped row of
 * tips.numbers as the current number. It shows that row's name as the title and loads the bill for
 * the current dateText using the row's pareant_id and id values; position indexes numbers
 * directly.
 */
package com.torrenix.genero;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

import com.torrenix.data.DataRow;

class TipsItemClickListener implements OnItemClickListener {
    final MyTips tips;
    private final PopupWindow popupWindow;

    TipsItemClickListener(MyTips tips , PopupWindow popupWindow){
        this.tips = tips;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        popupWindow.dismiss();
        tips.saveCurrentNumber((DataRow) tips.numbers.get(position));
        tips.setActionBarTitle(((DataRow) tips.numbers.get(position)).getValue("name"));
        tips.loadBill(tips.dateText,
                ((DataRow) tips.numbers.get(position)).getValue("pareant_id"),
                ((DataRow) tips.numbers.get(position)).getValue("id"));
    }
}
