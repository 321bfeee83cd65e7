/*
 * Caches the image view of a row that shows a bundled drawable.
 */
package com.torrenix.genero.adapter;

import android.widget.ImageView;

class ImageHolder {
    public ImageView image;
}
