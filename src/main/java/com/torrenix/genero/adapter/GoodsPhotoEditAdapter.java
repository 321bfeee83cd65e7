/*
 * Shows up to five locally stored photos, each decoded from a file path, with a visible delete
 * button on every row. Clicking delete runs a DeleteClickListener that removes that path from
 * items and redraws, so items is mutable state shared between this adapter and its listeners.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torrenix.genero.R;
import com.torrenix.genero.utils.FileUtils;

import java.util.ArrayList;

public class GoodsPhotoEditAdapter extends BaseAdapter {

    private final String className = GoodsPhotoEditAdapter.class.getName();
    Context context = null;
    ArrayList items = null;

    public GoodsPhotoEditAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Ignores a null list, an empty list or one with more than five paths, keeping the current
     * items and skipping the redraw; a six-path list, for example, leaves the grid unchanged.
     */
    public void setItems(ArrayList items)
    {
        if(items!=null && items.size()>0 && items.size()<=5) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null?0:items.size();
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
        GoodsPhotoEditHolder holder;

        if (convertView == null) {
            holder = new GoodsPhotoEditHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.flea_goods_photo, null);
            holder.image = (ImageView) convertView.findViewById(R.id.goods_photos);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.goods_photos_delete);
            holder.deleteButton.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (GoodsPhotoEditHolder) convertView.getTag();
        }
        // Decodes the file synchronously on every bind, recycled rows included; each item must be
        // a path string.
        Bitmap bitmap = FileUtils.decodeSampledBitmap((String)items.get(position));
        holder.image.setImageBitmap(bitmap);
        // A new listener is set on each bind, so a recycled button removes the row at its current
        // position, not the one it was inflated for.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        return convertView;
    }
}
