/*
 * Caches a photo row's image view and its delete button.
 */
package com.torrenix.genero.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;

class GoodsPhotoEditHolder {
    public ImageView image;
    public ImageButton deleteButton;
}
