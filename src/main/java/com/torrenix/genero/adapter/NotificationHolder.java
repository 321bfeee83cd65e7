/*
 * Caches the title, content and time views of one notification row.
 */
package com.torrenix.genero.adapter;

import android.widget.TextView;

/**
 * 使用ViewHolder，对象只创建一次，避免重新new
 */
class NotificationHolder {
	public TextView titleView;
	public TextView contentView;
	public TextView timeView;
}
