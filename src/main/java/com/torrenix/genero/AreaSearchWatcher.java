/*
 * Filters the area list as the user types. An empty query restores the full areas list. Otherwise
 * the shared filteredAreas list is refilled with the rows whose name or description contains the
 * query, and that list is handed to the adapter.
 */
package com.torrenix.genero;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrenix.data.DataRow;

class AreaSearchWatcher implements TextWatcher {
    AreaList list;

    AreaSearchWatcher(AreaList list) {
        this.list = list;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // 判断当前EditText里是否有内容，如果为空，重新填充数据
        if (s.equals("") || s.length() == 0) {
            list.adapter.setItems(list.areas);
        } else {
            if (list.filteredAreas != null && list.filteredAreas.size() >= 0) {
                // The same list object is reused, so the adapter may receive a list it already
                // holds, now cleared and refilled.
                list.filteredAreas.clear();
            }
            for (int i = 0; i < list.areas.size(); i++) {
                String description = ((DataRow) list.areas.get(i)).getValue("description");
                String name = ((DataRow) list.areas.get(i)).getValue("name");
                // This is a plain case-sensitive substring match: for the query "ab", a row named
                // "Cabin" matches and a row named "AB" does not.
                int descriptionIndex = description.indexOf(s.toString());
                if (name.indexOf(s.toString()) != -1
                        || descriptionIndex != -1) {
                    list.filteredAreas.add(list.areas.get(i));
                }
            }
            // 根据筛选结果更新列表
            list.adapter.setItems(list.filteredAreas);
        }
    }
}
