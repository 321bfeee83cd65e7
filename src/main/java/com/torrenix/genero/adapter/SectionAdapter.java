/*
 * Lists KeyValuePair entries grouped under headers, showing each key as the row text and using the
 * value as its group label. A header is added above a row when its value differs from the previous
 * row's value, and the first row always gets the hot_city string as its header, so entries with
 * equal values must sit next to each other. Fast-scroll lookup maps a section character to the
 * first row whose upper-cased value starts with it.
 */
package com.torrenix.genero.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torrenix.genero.R;
import com.torrenix.genero.utils.KeyValuePair;

import java.util.ArrayList;

public class SectionAdapter extends BaseAdapter implements SectionIndexer {
    private ArrayList items ;
    private Context context;

    public SectionAdapter(Context context, ArrayList list) {
        super();
        items = list ;
        this.context = context;
    }

    /**
     * Builds a white 16sp header label with dimen_five padding on every side and appends it to the
     * row's section layout.
     */
    private void addSectionHeader(LinearLayout layout, String content)
    {
        TextView secHead = new TextView(context);
        secHead.setTextColor(Color.WHITE);
        secHead.setText(content);
        secHead.setTextSize(16);
        secHead.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dimen_five), context.getResources().getDimensionPixelSize(R.dimen.dimen_five), context.getResources().getDimensionPixelSize(R.dimen.dimen_five), context.getResources().getDimensionPixelSize(R.dimen.dimen_five));
        secHead.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(secHead);
    }
    @Override
    public int getCount() {
        // items must be non-null here, unlike in the other adapters, which treat null as empty.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // '#' maps to the top row. Any other section is compared with the upper-cased first
        // character of each value; section 'B' returns the first row whose value starts with b or
        // B, or -1 if there is none.
        if (section == '#') {
            return 0;
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (((KeyValuePair) items.get(i)).getValue().toUpperCase().charAt(0) == section)
                    return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Inflates a fresh row on every call and ignores convertView, so no header or visibility
        // state carries over from a recycled row.
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.listview_row, null);
        LinearLayout sectionLayout = (LinearLayout)v.findViewById(R.id.section);
        String key = ((KeyValuePair)items.get(position)).getKey();
        String header = ((KeyValuePair)items.get(position)).getValue();
        String value = ((KeyValuePair)items.get(position)).getValue();

        // The first row's header is the hot_city string, not the row's own value.
        if(position == 0)
            addSectionHeader(sectionLayout, context.getString(R.string.hot_city));

        else
        {
            String lastHeader = (position-1) >= 0 ? ((KeyValuePair)items.get(position-1)).getValue():" ";

            // Values A, A, B give row 0 the hot_city header, no header on row 1 because it matches
            // row 0, and a "B" header on row 2.
            if(!value.equals(lastHeader)) {
                addSectionHeader(sectionLayout, header);
            }

            else{
                // Hides the empty section area so rows in the same group are not separated by a
                // gap.
                sectionLayout.setVisibility(View.GONE);
            }
        }
        TextView name = (TextView) v.findViewById(R.id.name);
        name.setText(key);

        return v;
    }
}
