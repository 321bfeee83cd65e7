/*
 * Lists DataRow records by their "name" value alone, one text view per row, reusing rows through a
 * TipAreaHolder kept in the view tag. The list passed to the constructor is the adapter's only
 * data source.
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

public class TipAreaAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    public TipAreaAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public DataRow getRecord(int position) {
        return (DataRow) items.get(position);
    }

    /**
     * null for a null or empty list; otherwise the record's "name" value, with the position
     * required to be in range.
     */
    public String getName(int position) {
        return (items != null && items.size() > 0) ? ((DataRow) items.get(position)).getValue("name") : null;
    }

    @Override
    public int getCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TipAreaHolder holder;
        if (convertView == null) {
            holder = new TipAreaHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tip_area, null);
            // The tip_area layout reuses the area_service_type id for its text view.
            holder.text = (TextView) convertView.findViewById(R.id.area_service_type);
            convertView.setTag(holder);
        } else {
            holder = (TipAreaHolder) convertView.getTag();
        }

        holder.text.setText(getName(position));

        return convertView;
    }
}
