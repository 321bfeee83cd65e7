/*
 * Shows one row per label, pairing labels[i] with the drawable resource icons[i]. The row count
 * follows labels alone, so icons must be at least as long as labels, or getView throws on the
 * missing index.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrenix.genero.R;

public class ImageTextAdapter extends BaseAdapter {
	private Context context;
	private String[] labels;
	private int[] icons;

	public ImageTextAdapter(Context context, String[] labels, int[] icons) {
		this.context = context;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		// A null labels array gives an empty list instead of failing.
		return labels == null ? 0 : labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder;
		if (convertView == null) {
			holder = new ImageTextHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rim_list_item_layout, null);
			holder.textView = (TextView) convertView.findViewById(R.id.rim_list_item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.rim_list_item_image);

			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}

		holder.textView.setText(labels[position]);
		// The icon is applied as the view's background drawable rather than as its image content.
		holder.imageView.setBackgroundResource(icons[position]);

		return convertView;
	}
}
