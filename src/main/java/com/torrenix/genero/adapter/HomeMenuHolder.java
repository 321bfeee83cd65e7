/*
 * Caches the home item's eight menu views and the badge on its notification entry, for reuse with
 * recycled rows.
 */
package com.torrenix.genero.adapter;

import android.widget.TextView;

import com.torrenix.genero.view.BadgeView;

/**
 * 使用ViewHolder，对象只创建一次，避免重新new
 */
class HomeMenuHolder {
	TextView notificationView;
	TextView tipsView;
	TextView suggestView;
	TextView serviceView;
	TextView shoppingView;
	TextView fleaMarketView;
	TextView lifeView;
	TextView housingView;

	BadgeView badgeView;
}
