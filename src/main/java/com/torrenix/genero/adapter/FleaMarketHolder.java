/*
 * Caches the six child views of one flea-market row: the texts, the strike line and the thumbnail.
 */
package com.torrenix.genero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FleaMarketHolder {
    public TextView info;
    public TextView time;
    public TextView newPrice;
    public TextView oldPrice;
    public ImageView oldPriceLine;
    public ImageView thumbnail;
}
