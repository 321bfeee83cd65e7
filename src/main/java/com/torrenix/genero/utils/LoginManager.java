/*
 * Holds one shared login, read from the config folder on the first getInstance; anything other
 * than a CommunityResponse there counts as logged out. setLoginResponse changes memory only, so
 * saveSession must follow for the login to last. clearInstance makes the next getInstance read the
 * file again.
 */
package com.torrenix.genero.utils;

import android.app.Activity;
import android.content.Context;

import com.torrenix.data.CommunityResponse;

/**
 * Keeps the login (the server's answer to the login, with the user's key and communities) across
 * restarts, in config/logininfo; null when nobody is logged in.
 */
public class LoginManager {
	private static LoginManager instance;

	public CommunityResponse loginInfo;

	private LoginManager(Context context) {
		Object saved = FileUtils.readObject(FileUtils.getCacheDir(context, "config"), "logininfo");
		loginInfo = saved instanceof CommunityResponse ? (CommunityResponse) saved : null;
	}

	public static synchronized LoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Drops the cached instance; the next getInstance reads the file again. */
	public static synchronized void clearInstance() {
		instance = null;
	}

	public void setLoginResponse(CommunityResponse response) {
		loginInfo = response;
	}

	/** Saves the login so that it survives a restart. */
	public void saveSession(Context context) {
		// Saving a null login writes null, which readObject later gives back as null, so the next
		// start counts as logged out.
		FileUtils.writeObject(loginInfo, FileUtils.getCacheDir(context, "config"), "logininfo");
	}

	/** Keeps the screen that logged in among the open activities, which a quit finishes. */
	public void saveActivity(Context context) {
		// Other contexts are ignored. The cast below needs GeneroApplication to be the app's
		// application class.
		if (context instanceof Activity) {
			((GeneroApplication) context.getApplicationContext()).addActivity((Activity) context);
		}
	}
}
