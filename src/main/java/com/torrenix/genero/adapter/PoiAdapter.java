/*
 * Lists Baidu map search results (MKPoiInfo) as rows of name, address and phone, each with a dial
 * button. The button appears only for a non-empty phone. It gets a DialClickListener bound to that
 * row's number, which confirms and then dials through this adapter's context.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.torrenix.genero.R;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {
	/**
	 * Package-visible so the dial listeners can show their dialog and start the call from it.
	 */
	Context context;
	private ArrayList items;

	public PoiAdapter(Context context, ArrayList list) {
		this.context = context;
		items = list;
	}

	/**
	 * Reads the public phoneNum field, or returns null for a null or empty list.
	 */
	private String getPhone(int position) {
		return items != null && items.size() > 0 ? ((MKPoiInfo) items.get(position)).phoneNum : null;
	}

	private String getAddress(int position) {
		return items != null && items.size() > 0 ? ((MKPoiInfo) items.get(position)).address : null;
	}

	public String getName(int position) {
		return items != null && items.size() > 0 ? ((MKPoiInfo) items.get(position)).name : null;
	}

	/**
	 * Ignores a null or empty list, so an empty search result leaves the old rows on screen.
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
		PoiHolder holder;
		if (convertView == null) {
			holder = new PoiHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rim_info_item_list_layout, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.rim_info_shop_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.rim_info_shop_address);
			holder.phoneView = (TextView) convertView.findViewById(R.id.rim_info_shop_number);
			holder.dialButton = (Button) convertView.findViewById(R.id.btn_dial);

			convertView.setTag(holder);
		} else {
			holder = (PoiHolder) convertView.getTag();
		}

		String phone = getPhone(position);
		holder.nameView.setText(getName(position));
		holder.addressView.setText(getAddress(position));
		holder.phoneView.setText(phone);

		// Visibility is set in both branches because a recycled row may carry the previous row's
		// state.
		if (TextUtils.isEmpty(phone)) {
			holder.dialButton.setVisibility(View.GONE);
		} else {
			holder.dialButton.setVisibility(View.VISIBLE);
			// A new listener per bind captures this row's number, so a recycled button never dials
			// the previous row.
			holder.dialButton.setOnClickListener(new DialClickListener(this, phone));
		}

		return convertView;
	}

}
