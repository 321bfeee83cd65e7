/*
 * Removes the photo at a fixed position from a GoodsPhotoEditAdapter's shared item list when
 * clicked, then tells that adapter to redraw.
 */
package com.torrenix.genero.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    private final int position;
    final GoodsPhotoEditAdapter adapter;
    DeleteClickListener(final GoodsPhotoEditAdapter adapter, final int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }

}
