/*
 * Hands out the ImageLoader singleton, initialising it once. It also builds display options that
 * use one placeholder for every missing-image case and cache both in memory and on disk.
 */
package com.torrenix.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's shared Universal Image Loader and its display options.
 */
public class ImageHelper {

	// Initialises the loader with the default configuration on first use.
	public static ImageLoader getImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// The check and the init share one lock, so concurrent first calls through here initialise
		// the loader only once.
		synchronized (ImageHelper.class) {
			if (!loader.isInited()) {
				// The application context keeps the singleton from holding on to an Activity.
				loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
		return loader;
	}

	// emptyRes is shown for an empty URI, while loading and when loading fails.
	public static DisplayImageOptions getDisplayOptions(int emptyRes) {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyRes)
				.showImageOnLoading(emptyRes)
				.showImageOnFail(emptyRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
