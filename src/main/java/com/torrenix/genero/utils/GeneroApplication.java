/*
 * Lives for the whole process and is reachable statically through getInstance once onCreate has
 * run. Screens register in activities so that finishAll can close them all. getCommunity prefers
 * the area set in memory and falls back to AreaManager's saved current id. The push methods read
 * the login from LoginManager and the on/off switches from the notice_checked preferences, both on
 * by default, and hand the result to PushClient.
 */
package com.torrenix.genero.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.BMapManager;
import com.torrenix.data.CommunityResponse;
import com.torrenix.data.DataRow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import stubs.push.PushClient;

/**
 * The app's Application: the open activities (finished together on quit), the current
 * community, the map engine and the push settings.
 */
public class GeneroApplication extends Application {
	private static GeneroApplication instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	private DataRow currentArea;
	public BMapManager mapManager;

	public static GeneroApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		// Duplicates are skipped so that finishAll finishes each screen once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		// The loop walks a copy, so the list can change through removeActivity without breaking
		// the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public void setCurrentArea(DataRow area) {
		currentArea = area;
	}

	/** The current community: the one the main screen set, else the saved current one. */
	public DataRow getCommunity() {
		// The saved list is searched only when nothing is set in memory; with no match the result
		// is null.
		if (currentArea == null) {
			AreaInfo areaInfo = AreaManager.getInstance(this).areaInfo;
			for (int i = 0; i < areaInfo.areas.size(); i++) {
				DataRow area = (DataRow) areaInfo.areas.get(i);
				// The comparison starts from the row's id, so a null currentId never matches.
				if (area.getValue("id").equals(areaInfo.currentId)) {
					return area;
				}
			}
		}
		return currentArea;
	}

	/** A started-up map engine for a screen that shows or searches the map. */
	public BMapManager initMap(Context context) {
		BMapManager manager = new BMapManager(context);
		// Each call makes and starts a new engine.
		manager.init();
		return manager;
	}

	/** Area notices come as push tags, one per community of the user, while area_checked is on. */
	public void setPushTags(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("notice_checked",
				Context.MODE_PRIVATE);
		CommunityResponse loginInfo = LoginManager.getInstance(context).loginInfo;
		Set<String> tags = new HashSet<String>();
		// With no login, or the switch off, an empty set is sent.
		if (loginInfo != null && preferences.getBoolean("area_checked", true)) {
			for (Object id : loginInfo.getCommunityIds()) {
				tags.add((String) id);
			}
		}
		PushClient.setTags(context, tags);
	}

	/** Bill notices come to the user's key while bill_checked is on; null unbinds it. */
	public void bindPushKey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("notice_checked",
				Context.MODE_PRIVATE);
		CommunityResponse loginInfo = LoginManager.getInstance(context).loginInfo;
		String key = null;
		if (loginInfo != null && preferences.getBoolean("bill_checked", true)) {
			key = loginInfo.getKey();
		}
		PushClient.bindKey(context, key);
	}
}
