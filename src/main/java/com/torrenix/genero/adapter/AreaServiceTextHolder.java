/*
 * Holds one cached TextView for a list row, kept in the row's view tag.
 */
package com.torrenix.genero.adapter;

import android.widget.TextView;

class AreaServiceTextHolder {
    public TextView text;
}
