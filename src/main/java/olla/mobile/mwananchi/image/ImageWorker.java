/*
 * Base for loading images into ImageViews through an optional ImageCache and background
 * BitmapWorkerTasks; subclasses supply the decode in processBitmap. loadImage shows a cached
 * drawable at once, or else puts an AsyncDrawable placeholder on the view and starts a task. Cache
 * init, flush and close run off the main thread through ImageWorkerCommandTask. Running tasks read
 * pauseWork, guarded by pauseWorkLock, to wait, and exitTasksEarly to give up.
 */
package olla.mobile.mwananchi.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public abstract class ImageWorker {

	private boolean fadeInImage = true;
	private ImageCacheParams cacheParams;
	private Bitmap loadingImage;
	boolean exitTasksEarly = false;
	protected boolean pauseWork = false;
	final Object pauseWorkLock = new Object();

	ImageCache imageCache;
	protected Resources resources;

	protected ImageWorker(Context context) {
		resources = context.getResources();
	}

	static BitmapWorkerTask getBitmapTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}

		return null;
	}

	void setImageWithFade(ImageView imageView, Drawable drawable) {
		if (fadeInImage) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(resources.getColor(android.R.color.transparent)), drawable });

			imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingImage));
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Returns true when the view needs a new task, meaning none is attached or the attached one
	 * was loading other data and has just been cancelled. Returns false when a task for the same
	 * data is already running, so loadImage starts nothing.
	 */
	public static boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	protected abstract Bitmap processBitmap(Object data);

	/**
	 * Reached on a background thread through command 1, which init sends.
	 */
	protected void initCache() {
		if (imageCache != null) {
			imageCache.initialize();
		}
	}

	public void init(android.support.v4.app.FragmentManager fragmentManager, ImageCacheParams cacheParams) {
		this.cacheParams = cacheParams;
		imageCache = ImageCache.getInstance(fragmentManager, this.cacheParams);
		new ImageWorkerCommandTask(this).execute(1);
	}

	public void loadImage(Object data, ImageView imageView) {
		// With null data nothing happens, and the view keeps whatever it showed.
		if (data == null) {
			return;
		}

		BitmapDrawable value = null;

		if (imageCache != null) {
			value = imageCache.getBitmapDrawable(String.valueOf(data));
		}

		if (value != null) {
			imageView.setImageDrawable(value);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(this, data, imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingImage, task);
			imageView.setImageDrawable(asyncDrawable);
			// All image tasks run on the shared CancellableTask.EXECUTOR.
			task.executeOnExecutor(CancellableTask.EXECUTOR);
		}
	}

	public void setFadeInImage(boolean fadeIn) {
		fadeInImage = fadeIn;
	}

	protected void clearCache() {
		if (imageCache != null) {
			imageCache.clear();
		}
	}

	public void setLoadingImage(int resId) {
		loadingImage = BitmapFactory.decodeResource(resources, resId);
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	protected void flushCache() {
		if (imageCache != null) {
			imageCache.flush();
		}
	}

	/**
	 * Clearing the flag wakes every task blocked in BitmapWorkerTask's pause loop.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	protected void closeCache() {
		if (imageCache != null) {
			imageCache.close();
			// With the field nulled, later loadImage calls and running tasks skip the cache.
			imageCache = null;
		}
	}

	protected ImageCache getImageCache() {
		return imageCache;
	}

	public void flushCacheAsync() {
		new ImageWorkerCommandTask(this).execute(2);
	}

	public void closeCacheAsync() {
		new ImageWorkerCommandTask(this).execute(3);
	}
}
