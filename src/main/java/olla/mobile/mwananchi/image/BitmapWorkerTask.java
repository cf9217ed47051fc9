/*
 * Loads one image for ImageWorker in the background. It waits while work is paused, tries the
 * image cache, falls back to the worker's processBitmap, caches the resulting drawable, then sets
 * it on the view with the worker's fade. The view is held weakly, and a result is applied only if
 * the view's AsyncDrawable still points to this task, so a reused view never shows another
 * request's image.
 */
package olla.mobile.mwananchi.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import olla.mobile.mwananchi.util.NetworkUtils;

class BitmapWorkerTask extends CancellableTask<Void, Void, BitmapDrawable> {
	final ImageWorker imageWorker;
	Object data;
	private final WeakReference<ImageView> imageViewReference;

	public BitmapWorkerTask(ImageWorker worker, Object data, ImageView imageView) {
		super();
		this.imageWorker = worker;
		this.data = data;
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	/**
	 * Returns null once the view is collected or has been handed to a newer task.
	 */
	private ImageView getAttachedImageView() {
		final ImageView imageView = imageViewReference.get();
		final BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapTask(imageView);
		return this == bitmapWorkerTask ? imageView : null;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {

		final String dataString = String.valueOf(data);
		Bitmap bitmap = null;
		BitmapDrawable drawable = null;

		synchronized (imageWorker.pauseWorkLock) {
			// Checking isCancelled here, together with the notifyAll in onCancelled, lets a
			// cancelled task stop waiting while work stays paused.
			while (imageWorker.pauseWork && !isCancelled()) {
				try {
					imageWorker.pauseWorkLock.wait();
				} catch (InterruptedException e) {}
			}
		}

		if (imageWorker.imageCache != null && !isCancelled() && getAttachedImageView() != null
				&& !imageWorker.exitTasksEarly) {
			bitmap = imageWorker.imageCache.getBitmap(dataString);
		}

		if (bitmap == null && !isCancelled() && getAttachedImageView() != null
				&& !imageWorker.exitTasksEarly) {
			bitmap = imageWorker.processBitmap(data);
		}

		if (bitmap != null) {
			if (NetworkUtils.isHoneycombOrLater()) {
				drawable = new BitmapDrawable(imageWorker.resources, bitmap);
			} else {
				drawable = new RecyclingBitmapDrawable(imageWorker.resources, bitmap);
			}

			if (imageWorker.imageCache != null) {
				imageWorker.imageCache.put(dataString, drawable);
			}
		}

		return drawable;
	}

	@Override
	protected void onPostExecute(BitmapDrawable value) {
		// Exiting early discards even a finished result, so nothing is set on the view.
		if (isCancelled() || imageWorker.exitTasksEarly) {
			value = null;
		}

		final ImageView imageView = getAttachedImageView();
		if (value != null && imageView != null) {
			imageWorker.setImageWithFade(imageView, value);
		}
	}

	@Override
	protected void onCancelled(BitmapDrawable value) {
		super.onCancelled(value);
		synchronized (imageWorker.pauseWorkLock) {
			imageWorker.pauseWorkLock.notifyAll();
		}
	}
}
