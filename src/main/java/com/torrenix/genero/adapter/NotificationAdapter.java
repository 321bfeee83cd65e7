/*
 * Lists notification records as rows of title, description and date, read from DataRow values.
 * setItems swaps in a new list and refreshes the view. getView fills a recycled row through the
 * NotificationHolder kept in its tag.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrenix.data.DataRow;
import com.torrenix.genero.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public NotificationAdapter(Context context, ArrayList list) {
		this.context = context;
		items = list;
	}

	/**
	 * Falls back to today's date, formatted as year, month and day joined by dots, when the
	 * record's "date" is null or empty. Returns null for a null or empty list.
	 */
	private String getDate(int position) {
		String date = null;
		if (items != null && items.size() > 0) {
			date = ((DataRow) items.get(position)).getValue("date");
			if (TextUtils.isEmpty(date)) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
				Date curDate = new Date(System.currentTimeMillis());
				date = formatter.format(curDate);
			}
		}
		return date;
	}

	private String getTitle(int position) {
		return items != null && items.size() > 0 ? ((DataRow) items.get(position)).getValue("title") : null;
	}

	private String getDescription(int position) {
		return items != null && items.size() > 0 ? ((DataRow) items.get(position)).getValue("description") : null;
	}

	/**
	 * A null or empty list is ignored, so the adapter keeps showing the previous items and cannot
	 * be cleared this way.
	 */
	public void setItems(ArrayList list) {
		if (list != null && list.size() > 0) {
			items = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationHolder holder;
		if (convertView == null) {
			holder = new NotificationHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.notification_list_item_layout, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.area_notifi_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.area_notifi_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.area_notifi_time);

			convertView.setTag(holder);
		} else {
			holder = (NotificationHolder) convertView.getTag();
		}

		// Each field is set on every bind, so a recycled row never shows the previous record's
		// text.
		holder.titleView.setText(getTitle(position));
		holder.timeView.setText(getDate(position));
		holder.contentView.setText(getDescription(position));
		return convertView;
	}

}
