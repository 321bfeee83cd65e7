/*
 * Caches the text and image views of one SelectGridAdapter cell.
 */
package com.torrenix.genero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 使用ViewHolder，对象只创建一次，避免重新new
 */
class GridHolder {
	public TextView textView;
	public ImageView imageView;
}
