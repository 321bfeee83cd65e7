/*
 * Shows a grid of areas from DataRow records, plus one trailing cell for adding an area. The count
 * is always one more than the list size, or one for a null list. getView picks the cell kind by
 * comparing the position with the list size.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrenix.data.DataRow;
import com.torrenix.genero.R;

import java.util.ArrayList;

public class SelectGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public SelectGridAdapter(Context context, ArrayList list) {
		this.context = context;
		items = list;
	}

	/**
	 * Returns null for a null or empty list, which leaves the single cell of a null list without
	 * text.
	 */
	private String getName(int position) {
		return items != null && items.size() > 0 ? ((DataRow) items.get(position)).getValue("name") : null;
	}

	/**
	 * Valid only for positions below the list size, since the trailing add cell has no record.
	 */
	public DataRow getRecord(int position) {
		return (DataRow) items.get(position);
	}

	@Override
	public int getCount() {
		// Example: three areas give four cells, with positions 0 to 2 for the areas and 3 for the
		// add cell.
		return items == null ? 1 : items.size() + 1;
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
		GridHolder holder;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.selete_grid_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.menu_list_item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.menu_list_item_image);

			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		// Item cells get the default icon and a name, and the extra cell the add icon and label,
		// also on a recycled view. With a null list the single cell gets the icon and no text.
		if (items == null || position < items.size()) {
			holder.imageView.setImageResource(R.drawable.area_icon_default);
			holder.textView.setText(getName(position));
		} else {
			holder.imageView.setImageResource(R.drawable.bg_b_add);
			holder.textView.setText(R.string.lb_add_area);
		}

		return convertView;
	}
}
