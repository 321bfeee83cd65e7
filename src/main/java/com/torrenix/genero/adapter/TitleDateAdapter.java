/*
 * Lists DataRow records with a title and a date, reusing the area-service row layout and its time
 * view. Missing values are filled in at bind time: an empty title becomes a fixed placeholder text
 * and an empty date becomes today's date, so a row with a record behind it never shows a blank
 * title or date. setItems replaces the list and redraws.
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

public class TitleDateAdapter extends BaseAdapter{

    private Context context;
    private ArrayList items;

    public TitleDateAdapter(Context context, ArrayList items) {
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
     * The placeholder is returned both for an empty title and for a null or empty list.
     */
    public String getTitle(int position) {
        String title;
        if(items != null && items.size()>0)
        {
            title = ((DataRow)items.get(position)).getValue("title");
            title = TextUtils.isEmpty(title) ? "未知" :title;
        }
        else
        {
            title = "未知";
        }
        return title;
    }

    /**
     * Returns null only for a null or empty list. An empty stored date is replaced by the current
     * day, formatted as year, month and day separated by dots in the default time zone, and
     * recomputed on every bind, so it can change while the list stays open.
     */
    public String getDate(int position) {
        String date = null;
        if(items != null && items.size()>0)
        {
            date = ((DataRow)items.get(position)).getValue("date");
            date = TextUtils.isEmpty(date) ? new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis())) :date;
        }
        return date;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TitleTimeHolder holder;
        if (convertView == null) {
            holder = new TitleTimeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.area_service_list_item_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.area_service_type);
            // area_service_time must exist in the shared layout, or time would be null and the
            // bind would fail.
            holder.time = (TextView) convertView.findViewById(R.id.area_service_time);
            convertView.setTag(holder);
        } else {
            holder = (TitleTimeHolder) convertView.getTag();
        }

        holder.title.setText(getTitle(position));
        holder.time.setText(getDate(position));


        return convertView;
    }

}
