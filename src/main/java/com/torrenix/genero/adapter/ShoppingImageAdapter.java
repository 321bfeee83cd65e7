/*
 * Shows five fixed shopping drawables, each in a reused image row. The count and the items come
 * straight from the resource id array, so the caller supplies no data.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrenix.genero.R;

public class ShoppingImageAdapter extends BaseAdapter {
    /**
     * Array order is display order; getItem returns the resource id itself, boxed as an Integer.
     */
    private int[] ImageIds = new int[]{
            R.drawable.shopping1,
            R.drawable.shopping2,
            R.drawable.shopping3,
            R.drawable.shopping4,
            R.drawable.shopping5,
    };

    private Context context;

    public ShoppingImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ImageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return ImageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shopping_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.menu_list_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        // Sets the drawable by resource id on every bind, so a recycled row always shows the image
        // for its current position.
        holder.image.setImageResource(ImageIds[position]);

        return convertView;

    }
}
