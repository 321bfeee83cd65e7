/*
 * Opens the area screen for a tapped city, passing the key of the KeyValuePair at that adapter
 * position.
 */
package com.torrenix.genero;

import android.view.View;
import android.widget.AdapterView;

import com.torrenix.genero.utils.KeyValuePair;
import com.torrenix.genero.utils.LogUtils;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
	final CityList list;

	CityListItemClickListener(CityList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.logError("", "onItemClick pos = " + position);

		// Position 0 never opens an area. Every other row must hold a KeyValuePair or the cast
		// throws.
		if (position != 0) {
			@SuppressWarnings("unchecked") KeyValuePair<String, String> item = (KeyValuePair<String, String>) list.listView.getAdapter().getItem(position);
			list.openArea(item.getKey());
		}
	}
}
