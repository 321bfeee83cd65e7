/*
 * Holds one shared AreaInfo, loaded from the config folder on the first getInstance. A missing
 * file, or one holding something else, gives an empty AreaInfo. setAreaInfo changes memory only,
 * so saveCurrentArea must follow for the choice to survive a restart.
 */
package com.torrenix.genero.utils;

import android.content.Context;

import com.torrenix.data.DataRow;

/**
 * Keeps the chosen communities and the current one across restarts, in config/area_info.
 */
public class AreaManager {
	private static AreaManager instance;

	private final Context context;
	public AreaInfo areaInfo;

	private AreaManager(Context context) {
		this.context = context.getApplicationContext();
		Object saved = FileUtils.readObject(FileUtils.getCacheDir(this.context, "config"), "area_info");
		areaInfo = saved instanceof AreaInfo ? (AreaInfo) saved : new AreaInfo();
	}

	public static synchronized AreaManager getInstance(Context context) {
		if (instance == null) {
			instance = new AreaManager(context);
		}
		return instance;
	}

	/** Drops the cached instance; the next getInstance reads the file again. */
	public static synchronized void clearInstance() {
		instance = null;
	}

	/** Makes the area the current one, adding it to the chosen ones or replacing its old copy. */
	public void setAreaInfo(DataRow area) {
		String id = area.getValue("id");
		for (int i = 0; i < areaInfo.areas.size(); i++) {
			// Matching by id drops the old copy, so each community appears once and the chosen one
			// moves to the end of the list.
			if (id.equals(((DataRow) areaInfo.areas.get(i)).getValue("id"))) {
				areaInfo.areas.remove(i);
				break;
			}
		}
		areaInfo.areas.add(area);
		areaInfo.currentId = id;
	}

	public void saveCurrentArea() {
		FileUtils.writeObject(areaInfo, FileUtils.getCacheDir(context, "config"), "area_info");
	}
}
