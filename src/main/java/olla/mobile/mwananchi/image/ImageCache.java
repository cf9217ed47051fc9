package olla.mobile.mwananchi.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.util.NetworkUtils;

/**
 * Image cache: drawables in memory, their bitmaps as PNG files on disk. One per FragmentManager.
 */
public class ImageCache {
	private static final String TAG = ImageCache.class.getSimpleName();
	/**
	 * 10 MB; DiskLruCache drops least recently used entries beyond it.
	 */
	private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;
	/**
	 * Weak keys: a cache goes once its FragmentManager is collected, and the same manager always
	 * gets the same cache back.
	 */
	private static final Map<FragmentManager, ImageCache> instances = new WeakHashMap<FragmentManager, ImageCache>();

	private final ImageCacheParams cacheParams;
	private final LruCache<String, BitmapDrawable> memoryCache;
	/**
	 * Bitmaps evicted from memory that a later decode may draw into.
	 */
	private final Set<SoftReference<Bitmap>> reusableBitmaps = new HashSet<SoftReference<Bitmap>>();
	/**
	 * Guards diskCache, which is null until initialize and after close.
	 */
	private final Object diskCacheLock = new Object();
	private DiskLruCache diskCache;

	private ImageCache(ImageCacheParams cacheParams) {
		this.cacheParams = cacheParams;
		// The limit is in kilobytes, the same unit sizeOf returns.
		memoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize) {
			@Override
			protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
				if (NetworkUtils.isHoneycombOrLater()) {
					synchronized (reusableBitmaps) {
						reusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
					}
				}
			}

			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Kilobytes, at least 1: a 100x100 ARGB_8888 bitmap is 40000 bytes, which counts
				// as 39.
				return Math.max(1, value.getBitmap().getByteCount() / 1024);
			}
		};
	}

	/**
	 * Later calls for a manager already seen ignore cacheParams.
	 */
	public static synchronized ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
		ImageCache cache = instances.get(fragmentManager);
		if (cache == null) {
			cache = new ImageCache(cacheParams);
			instances.put(fragmentManager, cache);
		}
		return cache;
	}

	/**
	 * Opens the disk cache; runs off the UI thread.
	 */
	public void initialize() {
		synchronized (diskCacheLock) {
			// A failed open is only logged; while diskCache is null, getBitmap and put work from
			// memory alone.
			if (diskCache == null || diskCache.isClosed()) {
				try {
					// App version 1 and one value per entry, so every entry uses index 0.
					diskCache = DiskLruCache.open(cacheParams.diskCacheDir, 1, 1, DISK_CACHE_SIZE);
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	public BitmapDrawable getBitmapDrawable(String data) {
		return memoryCache.get(data);
	}

	/**
	 * Reads the bitmap from disk; null when it is not there.
	 */
	public Bitmap getBitmap(String data) {
		synchronized (diskCacheLock) {
			if (diskCache != null) {
				try {
					DiskLruCache.Snapshot snapshot = diskCache.get(hashKey(data));
					if (snapshot != null) {
						try {
							// The decode runs under the lock, so disk reads never overlap a write
							// or a close.
							return BitmapFactory.decodeStream(snapshot.getInputStream(0));
						} finally {
							snapshot.close();
						}
					}
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		}
		return null;
	}

	/**
	 * Keeps the drawable in memory, and its bitmap on disk unless it is there already.
	 */
	public void put(String data, BitmapDrawable value) {
		// Memory first, so the drawable is served even when the disk cache is closed or failing.
		memoryCache.put(data, value);
		synchronized (diskCacheLock) {
			if (diskCache != null) {
				try {
					String key = hashKey(data);
					DiskLruCache.Snapshot snapshot = diskCache.get(key);
					// An existing entry is kept as it is; only the snapshot is released.
					if (snapshot != null) {
						snapshot.close();
					} else {
						DiskLruCache.Editor editor = diskCache.edit(key);
						OutputStream out = editor.newOutputStream(0);
						// PNG is lossless, and the quality argument is ignored for it.
						value.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
						editor.commit();
					}
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Empties memory and disk; the disk cache opens again empty.
	 */
	public void clear() {
		memoryCache.evictAll();
		synchronized (diskCacheLock) {
			if (diskCache != null) {
				try {
					diskCache.delete();
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
				// delete closes the cache and removes its files; null lets initialize open a
				// fresh, empty one.
				diskCache = null;
				// The monitor is reentrant, so this nested lock of diskCacheLock does not block.
				initialize();
			}
		}
	}

	public void flush() {
		synchronized (diskCacheLock) {
			if (diskCache != null) {
				try {
					diskCache.flush();
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Closes the disk cache; the memory cache stays, and initialize opens the disk cache again.
	 */
	public void close() {
		synchronized (diskCacheLock) {
			if (diskCache != null) {
				try {
					diskCache.close();
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
				diskCache = null;
			}
		}
	}

	/**
	 * Takes out an evicted bitmap large enough for the decode the options describe.
	 */
	public Bitmap getReusableBitmap(BitmapFactory.Options options) {
		// Bytes the decode will need at 4 per pixel: 800x600 at inSampleSize 2 gives 400 * 300 * 4
		// = 480000.
		int byteCount = options.outWidth / options.inSampleSize * (options.outHeight / options.inSampleSize) * 4;
		synchronized (reusableBitmaps) {
			Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
			while (iterator.hasNext()) {
				Bitmap item = iterator.next().get();
				// Cleared or immutable bitmaps cannot be decoded into, so they are dropped while
				// scanning.
				if (item == null || !item.isMutable()) {
					iterator.remove();
				} else if (byteCount <= item.getAllocationByteCount()) {
					// Taken out of the set before returning, so two decodes never get the same
					// bitmap.
					iterator.remove();
					return item;
				}
			}
		}
		return null;
	}

	private static String hashKey(String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
			// %032x keeps leading zeros, so every key is exactly 32 lowercase hex digits, as
			// DiskLruCache keys require.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
