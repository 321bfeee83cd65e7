/*
 * Caches the name, address and phone views and the dial button of one point-of-interest row.
 */
package com.torrenix.genero.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * 使用ViewHolder，对象只创建一次，避免重新new
 */
class PoiHolder {
	public TextView nameView;
	public TextView addressView;
	public TextView phoneView;

	public Button dialButton;
}
