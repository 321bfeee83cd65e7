/*
 * Binds a list of DataRow records to two-line rows that show each record's "name" and
 * "description" values, with the description view made visible when a row is first inflated. The
 * caller passes the list to the constructor or replaces it with setItems, which redraws. getView
 * inflates a row only when no recycled view is offered and stores an AreaServiceHolder in its tag,
 * so the child lookups run once per inflated row.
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

public class AreaServiceAdapter extends BaseAdapter{
    private Context context;
    /**
     * Raw list whose elements are cast to DataRow on each read; it may be null, in which case
     * getCount reports zero rows.
     */
    private ArrayList items;

    public AreaServiceAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public DataRow getRecord(int position) {
        return (DataRow) items.get(position);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null only when the list is null or empty; otherwise the position must be within
     * range.
     */
    public String getName(int position) {
        return (items != null && items.size() > 0) ? ((DataRow) items.get(position)).getValue("name") : null;
    }

    public String getDescription(int position) {
        return (items != null && items.size() > 0) ? ((DataRow) items.get(position)).getValue("description") : null;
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
        // The position doubles as the id, so an id refers to a different record after setItems
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AreaServiceHolder holder;
        if (convertView == null) {
            holder = new AreaServiceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.area_service_list_item_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.area_service_type);
            holder.description = (TextView) convertView.findViewById(R.id.area_service_des);
            // Set only when the row is inflated; a recycled row keeps the visibility it already
            // had.
            holder.description.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (AreaServiceHolder) convertView.getTag();
        }

        holder.title.setText(getName(position));
        holder.description.setText(getDescription(position));

        return convertView;
    }
}
