/*
 * Routes taps on the home menu entries by view id. Notifications, tips, suggestions and area
 * service send a logged-out user to Login. A logged-in user goes to the screen, or gets a short
 * toast when the selected area is not one of theirs. Shopping and the flea market need only a
 * login, through startIntentClass, and the life and housing entries show a toast.
 */
package com.torrenix.genero.adapter;

import android.view.View;
import android.widget.Toast;

import com.torrenix.genero.AreaNotification;
import com.torrenix.genero.AreaService;
import com.torrenix.genero.FleaMarket;
import com.torrenix.genero.Login;
import com.torrenix.genero.MyTips;
import com.torrenix.genero.R;
import com.torrenix.genero.Shopping;
import com.torrenix.genero.Suggest;
import com.torrenix.genero.utils.LogUtils;

class MenuClickListener implements View.OnClickListener {
	/**
	 * One listener is created per menu entry, and all share the adapter for its context, login
	 * info and helpers.
	 */
	final HomeMenuAdapter adapter;

	MenuClickListener(HomeMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_area_notification:
			LogUtils.logError("tag", "login mLoginInfo = " + String.valueOf(adapter.loginInfo));
			// loginInfo is checked first because isOwnArea reads it without a null check.
			if (adapter.loginInfo == null) {
				adapter.startActivity(Login.class);
			} else {
				if (adapter.isOwnArea())
					adapter.startActivity(AreaNotification.class);
				else
					Toast.makeText(adapter.context, R.string.not_own_area, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.menu_my_tips:
			if (adapter.loginInfo == null) {
				adapter.startActivity(Login.class);
			} else {
				if (adapter.isOwnArea())
					adapter.startActivity(MyTips.class);
				else
					Toast.makeText(adapter.context, R.string.not_own_area, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.menu_suggest:
			if (adapter.loginInfo == null) {
				adapter.startActivity(Login.class);
			} else {
				if (adapter.isOwnArea())
					adapter.startActivity(Suggest.class);
				else
					Toast.makeText(adapter.context, R.string.not_own_area, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.menu_area_service:
			if (adapter.loginInfo == null) {
				adapter.startActivity(Login.class);
			} else {
				if (adapter.isOwnArea())
					adapter.startActivity(AreaService.class);
				else
					Toast.makeText(adapter.context, R.string.not_own_area, Toast.LENGTH_SHORT).show();
			}
			break;
		// Logged-out users are redirected inside startIntentClass, so no check is needed here.
		case R.id.menu_shopping:
			adapter.startIntentClass(Shopping.class);
			break;
		case R.id.menu_flea_market:
			adapter.startIntentClass(FleaMarket.class);
			break;
		case R.id.menu_life:
		case R.id.menu_housing:
			Toast.makeText(adapter.context, R.string.function_development, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
