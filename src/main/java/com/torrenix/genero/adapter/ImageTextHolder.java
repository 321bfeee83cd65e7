/*
 * Caches the text and image views of one ImageTextAdapter row.
 */
package com.torrenix.genero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 使用ViewHolder，对象只创建一次，避免重新new
 */
class ImageTextHolder {
	TextView textView;
	ImageView imageView;
}
