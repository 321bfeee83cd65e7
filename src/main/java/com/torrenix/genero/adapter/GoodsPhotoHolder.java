/*
 * Caches the single image view of a read-only photo row.
 */
package com.torrenix.genero.adapter;

import android.widget.ImageView;

class GoodsPhotoHolder {
    public ImageView image;
}
