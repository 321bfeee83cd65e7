package com.torrenix.genero.adapter;

import android.widget.TextView;

class TipAreaHolder {
    public TextView text;
}
