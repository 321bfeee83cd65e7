/*
 * Feeds a list view from a list of DataRow records, one text row per record showing its "name"
 * value. The accessors cast each element to DataRow, so the list must hold only DataRow objects.
 * getView reuses a recycled row through the holder stored in its tag.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrenix.data.DataRow;
import com.torrenix.genero.R;

import java.util.ArrayList;

public class AreaServiceAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public AreaServiceAdapter2(Context context, ArrayList list) {
		this.context = context;
		items = list;
	}

	/**
	 * The cast has no null or range check, so position must lie within the list.
	 */
	public DataRow getRecord(int position) {
		return (DataRow) items.get(position);
	}

	/**
	 * Returns null for a null or empty list instead of reading an element. For a non-empty list
	 * the position must still be in range. getId and getParentId use the same guard.
	 */
	public String getName(int position) {
		return items != null && items.size() > 0 ? ((DataRow) items.get(position)).getValue("name") : null;
	}

	public String getId(int position) {
		return items != null && items.size() > 0 ? ((DataRow) items.get(position)).getValue("id") : null;
	}

	public String getParentId(int position) {
		return items != null && items.size() > 0 ? ((DataRow) items.get(position)).getValue("pareant_id") : null;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaServiceTextHolder holder;
		// A row is inflated only when none can be recycled. The holder kept as the tag saves the
		// findViewById lookup on later reuse.
		if (convertView == null) {
			holder = new AreaServiceTextHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.area_service_list_item_layout, null);
			holder.text = (TextView) convertView.findViewById(R.id.area_service_type);

			convertView.setTag(holder);
		} else {
			holder = (AreaServiceTextHolder) convertView.getTag();
		}

		holder.text.setText(getName(position));

		return convertView;
	}

}
