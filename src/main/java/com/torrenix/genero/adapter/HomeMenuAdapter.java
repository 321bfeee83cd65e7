/*
 * Supplies a single home screen item holding eight menu entries, with an unread badge on the
 * notification entry. Clicks on each entry go to a MenuClickListener, which calls back into
 * startActivity, isOwnArea and startIntentClass. Those read the context as a MainActivity for its
 * currentArea, so the adapter must be built with a MainActivity. The login info is captured once
 * in the constructor, and setCount changes only the badge.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.Login;
import com.torrenix.genero.MainActivity;
import com.torrenix.genero.R;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.view.BadgeView;

import java.util.ArrayList;

public class HomeMenuAdapter extends BaseAdapter {
	/**
	 * Opaque red for the badge background, parsed once and shared by every row.
	 */
	private static final int BADGE_COLOR = Color.parseColor("#ffff0000");
	/**
	 * The number shown on the badge. Zero hides it, and values above 999 show a placeholder
	 * instead of digits.
	 */
	private int unreadCount = 0;

	Context context;

	CommunityResponse loginInfo;

	public HomeMenuAdapter(Context context, int unreadCount) {
		this.context = context;
		this.unreadCount = unreadCount;
		loginInfo = LoginManager.getInstance(context).loginInfo;
	}

	/**
	 * Passes the MainActivity's currentArea as the "currentarea" extra so the opened screen knows
	 * the selected area. The cast throws ClassCastException if context is not a MainActivity.
	 */
	void startActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtra("currentarea", ((MainActivity) context).currentArea); // 向新页面传递当前check的社区信息
		context.startActivity(intent);
	}

	/**
	 * True only when an area is selected and its "id" equals one of the login's community keys.
	 * Example: with keys ["12","40"] and area id "40", the second pass matches and the loop stops.
	 * A null or empty key list, or no current area, gives false. loginInfo must be non-null, and
	 * the callers check that first.
	 */
	final boolean isOwnArea() {
		boolean result = false;
		LogUtils.logError("tag", "isOwnArea mCurrentAreaInfo = " + ((MainActivity) context).currentArea);
		if (((MainActivity) context).currentArea != null) {
			ArrayList<String> communityIds = loginInfo.getCommunityKeys();
			LogUtils.logError("tag", "isOwnArea communityIds = " + communityIds);
			if (communityIds == null || communityIds.size() < 1) {
				return result;
			}
			for (int i = 0; i < communityIds.size(); i++) {
				// equals is called on this id, so the selected area must carry an "id" value.
				String id = ((MainActivity) context).currentArea.getValue("id");
				LogUtils.logError("tag", "isOwnArea communityIds.get(i)" + i + " = " + communityIds.get(i));
				if (id.equals(communityIds.get(i))) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Opens the given screen for a logged-in user and the login screen otherwise. It skips the
	 * own-area check that the notification, tips, suggest and service entries apply.
	 */
	final void startIntentClass(Class<?> cls) {
		LogUtils.logError("", "startIntentClass  loginInfo = " + loginInfo);
		if (loginInfo == null) {
			cls = Login.class;
		}
		startActivity(cls);
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, which redraws the badge with the new
	 * count.
	 */
	public void setCount(int count) {
		unreadCount = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The whole menu is one row of the home_item layout.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeMenuHolder holder;
		// The badge is created and styled only for a new row; a recycled row keeps its badge in
		// the holder.
		if (convertView == null) {
			holder = new HomeMenuHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_item, null);
			holder.notificationView = (TextView) convertView.findViewById(R.id.menu_area_notification);
			holder.tipsView = (TextView) convertView.findViewById(R.id.menu_my_tips);
			holder.suggestView = (TextView) convertView.findViewById(R.id.menu_suggest);
			holder.serviceView = (TextView) convertView.findViewById(R.id.menu_area_service);
			holder.shoppingView = (TextView) convertView.findViewById(R.id.menu_shopping);
			holder.fleaMarketView = (TextView) convertView.findViewById(R.id.menu_flea_market);
			holder.lifeView = (TextView) convertView.findViewById(R.id.menu_life);
			holder.housingView = (TextView) convertView.findViewById(R.id.menu_housing);

			holder.badgeView = new BadgeView(context, holder.notificationView);
			holder.badgeView.setBadgePosition(2);
			holder.badgeView.setGravity(Gravity.CENTER);
			holder.badgeView.setBadgeBackgroundColor(BADGE_COLOR);
			holder.badgeView.setTextColor(Color.WHITE);
			holder.badgeView.setTextSize(10);
			holder.badgeView.setBadgeMargin(0);

			convertView.setTag(holder);
		} else {
			holder = (HomeMenuHolder) convertView.getTag();
		}

		// New listeners are set on every getView call, so a recycled row always points back at
		// this adapter.
		holder.notificationView.setOnClickListener(new MenuClickListener(this));
		holder.tipsView.setOnClickListener(new MenuClickListener(this));
		holder.suggestView.setOnClickListener(new MenuClickListener(this));
		holder.serviceView.setOnClickListener(new MenuClickListener(this));
		holder.shoppingView.setOnClickListener(new MenuClickListener(this));
		holder.fleaMarketView.setOnClickListener(new MenuClickListener(this));
		holder.lifeView.setOnClickListener(new MenuClickListener(this));
		holder.housingView.setOnClickListener(new MenuClickListener(this));

		// Example: 5 shows "5", 1000 shows the placeholder and 0 hides the badge. Only zero hides
		// it, so negative counts also show as digits.
		if (unreadCount != 0) {
			if (unreadCount > 999)
				holder.badgeView.setText("···");
			else
				holder.badgeView.setText(String.valueOf(unreadCount));
			holder.badgeView.show();
		} else
			holder.badgeView.hide();
		return convertView;
	}
}
