/*
 * Shows feedback entries, each a HashMap with "name", "content", "date" and an optional "reply"
 * list of HashMaps that use the same three keys. getView fills the entry's own fields and, when
 * the reply list is non-empty, shows the answer block filled from the first reply; otherwise it
 * hides the block so a recycled row loses any earlier reply. setItems replaces the list only with
 * non-null, non-empty input.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenix.genero.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"unchecked"})
public class SuggestAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    public SuggestAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    // Each of the three first* helpers reads one key of the first reply and returns null for a
    // null or empty reply list; no reply after the first is read.
    private String firstName(ArrayList replies) {
        return (replies != null && replies.size() > 0) ? (String)((HashMap)replies.get(0)).get("name") : null;
    }

    private String firstContent(ArrayList replies) {
        return (replies != null && replies.size() > 0) ? (String)((HashMap)replies.get(0)).get("content") : null;
    }

    private String firstDate(ArrayList replies) {
        return (replies != null && replies.size() > 0) ? (String)((HashMap)replies.get(0)).get("date") : null;
    }

    public String getName(int position) {
        return (String)((HashMap)items.get(position)).get("name");
    }

    // A null or empty list is ignored, so the old entries stay on screen instead of being cleared.
    public void setItems(ArrayList items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public String getContent(int position) {
        return (String)((HashMap)items.get(position)).get("content");
    }

    public String getDate(int position) {
        return ((String)((HashMap)items.get(position)).get("date"));
    }

    // Returns null when the entry has no "reply" key; the value must be an ArrayList for the cast
    // to succeed.
    public ArrayList getReplies(int position) {
        return ((ArrayList)((HashMap)items.get(position)).get("reply"));
    }

    @Override
    public int getCount() {
        return (items == null ? 0 : items.size());
    }

    // Returns null for every position, and getItemId returns 0, so callers reach the data through
    // getName, getContent, getDate or getReplies.
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SuggestViewHolder holder;
        if (convertView == null) {
            holder = new SuggestViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.suggest_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.content_txt);
            holder.time = (TextView) convertView.findViewById(R.id.time_txt);
            holder.name = (TextView) convertView.findViewById(R.id.name_txt);

            holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.suggest_answer_layout);
            holder.answer = (TextView) convertView.findViewById(R.id.suggest_answer);
            holder.replyName = (TextView) convertView.findViewById(R.id.reply_name_txt);
            holder.replyTime = (TextView) convertView.findViewById(R.id.reply_time_txt);

            convertView.setTag(holder);
        } else {
            holder = (SuggestViewHolder) convertView.getTag();
        }

        holder.name.setText(getName(position));
        holder.content.setText(getContent(position));
        holder.time.setText(getDate(position));

        ArrayList reply = getReplies(position);
        // A reply list of two maps, for example, shows only the first map's content, name and
        // date.
        if(reply != null && reply.size()>0){
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answer.setText(firstContent(reply));
            holder.replyName.setText(firstName(reply));
            holder.replyTime.setText(firstDate(reply));
        }else{
            // Holders are reused, so without hiding the block a row with no replies would still
            // show the previous entry's answer.
            holder.answerLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
