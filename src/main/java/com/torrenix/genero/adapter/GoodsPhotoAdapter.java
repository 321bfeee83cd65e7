/*
 * Shows photos whose items are image URI strings, loading each one asynchronously into a reused
 * row through the shared image loader, with ic_empty as the placeholder. Rows are recycled through
 * a GoodsPhotoHolder kept in the view tag, and every bind passes the URI for the current position.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrenix.genero.R;
import com.torrenix.image.ImageHelper;

import java.util.ArrayList;

public class GoodsPhotoAdapter extends BaseAdapter {
    private final String className = GoodsPhotoEditAdapter.class.getName();
    Context context = null;
    ArrayList items = null;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    /**
     * Loader and display options are fetched once, when the adapter is built, and reused for every
     * row.
     */
    public GoodsPhotoAdapter(Context context, ArrayList items)
    {
        this.context = context;
        this.items = items;
        imageLoader = ImageHelper.getImageLoader(context);
        defaultOptions = ImageHelper.getDisplayOptions(R.drawable.ic_empty);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element, which getView expects to be a URI string.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsPhotoHolder holder;
        if(convertView==null)
        {
            holder = new GoodsPhotoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.flea_goods_photo, null);
            holder.image = (ImageView)convertView.findViewById(R.id.goods_photos);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GoodsPhotoHolder)convertView.getTag();
        }
        // Rebinds on every call, recycled or not, so the view always requests the URI for this
        // position; the cast requires each item to be a String.
        imageLoader.displayImage((String) items.get(position), holder.image, defaultOptions);

        return convertView;
    }
}
