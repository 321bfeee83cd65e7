/*
 * Caches the title and description views of one inflated area-service row.
 */
package com.torrenix.genero.adapter;

import android.widget.TextView;

class AreaServiceHolder {
    public TextView title;
    public TextView description;
}
