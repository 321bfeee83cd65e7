/*
 * Gathers the app's file helpers. getCacheDir and getStorageDir create folders on demand, and
 * writeObject and readObject keep one serialized object per file in them. Every failure is logged
 * rather than thrown, and failed reads give null. Photos are decoded with a power-of-two sample
 * size, and two regular expressions check form input.
 */
package com.torrenix.genero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Folders of the app, the cached objects kept in them (Java serialization), photo decoding and
 * the input checks of the forms.
 */
public class FileUtils {
	/** Longest side, in pixels, of a decoded photo. */
	private static final int MAX_PHOTO_SIDE = 800;

	private static File makeDir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** A folder under the app's files dir, e.g. getCacheDir(ctx, "config"). */
	public static File getCacheDir(Context context, String name) {
		return makeDir(new File(context.getFilesDir(), name));
	}

	/** A folder on the external storage of the app (readable by other apps), else in its files dir. */
	public static File getStorageDir(Context context, String name) {
		// Null when external storage is not available, which sends the folder into internal
		// storage under the same name.
		File dir = context.getExternalFilesDir(name);
		return dir != null ? makeDir(dir) : getCacheDir(context, name);
	}

	/** The folder for the photos the user takes or picks. */
	public static File getGeneroDir(Context context) {
		return getStorageDir(context, "genero");
	}

	public static void writeObject(Object object, File dir, String name) {
		ObjectOutputStream out = null;
		try {
			// The folder is made first, and an existing file of that name is overwritten.
			out = new ObjectOutputStream(new FileOutputStream(new File(makeDir(dir), name)));
			out.writeObject(object);
		} catch (Exception e) {
			LogUtils.logError("FileUtils", "writeObject " + name + " e = " + e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** The object saved under name, or null when there is none or it can't be read. */
	public static Object readObject(File dir, String name) {
		File file = new File(dir, name);
		// A missing file gives null without logging; a file that exists but can't be read is
		// logged and also gives null.
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			LogUtils.logError("FileUtils", "readObject " + name + " e = " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean deleteFile(File dir, String name) {
		return new File(dir, name).delete();
	}

	public static boolean deleteFileByPath(String path) {
		// A null path gives false instead of throwing.
		return path != null && new File(path).delete();
	}

	/** Decodes the image file, halved in size while its longer side stays at least MAX_PHOTO_SIDE. */
	public static Bitmap decodeSampledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, not the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the halved image would still be at least 800 px on a side. For
		// example, 3264×2448 goes to 2 (1632), then 4 (816), and stops before 8 (408), giving
		// 816×612. An unreadable file leaves the sample at 1.
		while (options.outWidth / (sample * 2) >= MAX_PHOTO_SIDE
				|| options.outHeight / (sample * 2) >= MAX_PHOTO_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Letters and digits only, at least one. */
	public static boolean isAlphanumeric(String text) {
		// matches needs the whole text to fit, so an empty string or one with a space fails.
		return text != null && text.matches("[A-Za-z0-9]+");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String text) {
		// A number with spaces or a country prefix fails, since the whole text must be exactly the
		// 11 digits.
		return text != null && text.matches("1\\d{10}");
	}
}
