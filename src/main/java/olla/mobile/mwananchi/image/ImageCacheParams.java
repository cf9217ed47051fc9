package olla.mobile.mwananchi.image;

import android.content.Context;

import java.io.File;

/**
 * Settings of an ImageCache: the disk folder, under the app's cache dir, and the memory cache size.
 */
public class ImageCacheParams {
	final File diskCacheDir;
	/**
	 * Kilobytes; 5 MB unless a share of the memory is set.
	 */
	int memCacheSize = 5 * 1024;

	public ImageCacheParams(Context context, String uniqueName) {
		diskCacheDir = new File(context.getCacheDir(), uniqueName);
	}

	/**
	 * Gives the memory cache this share (0.01 to 0.8) of the app's maximum memory.
	 */
	public void setMemCacheSizePercent(float percent) {
		// Kilobytes: a quarter of a 64 MB heap gives 0.25 * 67108864 / 1024 = 16384.
		memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}
}
