/*
 * SQLite opens files, not assets, so the asset database is turned into a real file.
 * openCityDatabase copies it once into the app's database folder and opens it, and closeDatabase
 * releases it and clears the handle. Every copy failure is logged and never thrown.
 */
package com.torrenix.genero.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the city database shipped in the assets (china_city_name.db, table T_City) into
 * dataDir, where the city list opens it.
 */
public class CityDatabase {
	private static final String DB_NAME = "china_city_name.db";

	/** The folder holding the copied database, set by the constructor. */
	public static String dataDir;

	private final Context context;
	private SQLiteDatabase database;

	public CityDatabase(Context context) {
		this.context = context;
		// This is the folder where Android keeps the app's databases. Being static, it holds the
		// value set by the last instance constructed.
		dataDir = context.getDatabasePath(DB_NAME).getParent();
	}

	/** Copies the database on first use and opens it. */
	public void openCityDatabase() {
		File file = new File(dataDir, DB_NAME);
		// The copy happens only when no file is there; an existing file is reused as it is.
		if (!file.exists()) {
			copyDatabase(file);
		}
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	private void copyDatabase(File file) {
		file.getParentFile().mkdirs();
		boolean copied = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(DB_NAME);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			copied = true;
		} catch (Exception e) {
			LogUtils.logError("CityDatabase", "copy e = " + e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		// A half-written file is removed so that the next open tries the copy again instead of
		// opening a partial database.
		if (!copied) {
			file.delete();
		}
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
