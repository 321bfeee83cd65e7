/*
 * Caches a row's title and time text views for reuse across binds.
 */
package com.torrenix.genero.adapter;

import android.widget.TextView;

class TitleTimeHolder {
    public TextView title;
    public TextView time;
}
