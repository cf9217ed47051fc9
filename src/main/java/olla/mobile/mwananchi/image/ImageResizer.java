package olla.mobile.mwananchi.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.FileDescriptor;

import olla.mobile.mwananchi.util.NetworkUtils;

/**
 * Decodes image resources scaled toward imageWidth x imageHeight. Data passed to processBitmap
 * must be a resource id whose string form parses as an int.
 */
public class ImageResizer extends ImageWorker {
	protected int imageWidth;
	protected int imageHeight;

	public ImageResizer(Context context, int imageWidthHeight) {
		super(context);
		setSquareImageSize(imageWidthHeight);
	}

	/**
	 * Returns a power of two, at least 1. Example: a 1000x800 image requested at 200x200 gets 2
	 * from the first loop. Then 400000 pixels against a cap of 80000 halves three times, so the
	 * result is 16.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Bounds that failed to decode leave outWidth and outHeight at -1, so this is false and 1
		// is returned.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while (((halfHeight / inSampleSize) > reqHeight) && ((halfWidth / inSampleSize) > reqWidth)) {
				inSampleSize *= 2;
			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into the memory allocated to the
			// image cache so this ensures that the image will always be at
			// least the cache's allocated memory.
			long totalPixels = width * height / inSampleSize;

			// Anything more than 2x the requested pixels we'll sample down further
			long totalReqPixelsCap = reqWidth * reqHeight * 2;

			// Each pass halves the pixel estimate and doubles the sample size, until the estimate
			// is at most twice the requested area.
			while (totalPixels > totalReqPixelsCap) {
				totalPixels /= 2;
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, ImageCache cache) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; this call
		// returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		if (NetworkUtils.isHoneycombOrLater()) {
			// The result is not used for this bounds pass; the second decode below reads the same
			// options.
			addInBitmapOptions(options, cache);
		}

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight,
			ImageCache cache) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		// Here inJustDecodeBounds is already false when the reusable bitmap is looked up.
		if (NetworkUtils.isHoneycombOrLater()) {
			addInBitmapOptions(options, cache);
		}

		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	/**
	 * Sets up bitmap reuse for the decode that follows.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void addInBitmapOptions(BitmapFactory.Options options, ImageCache cache) {
		// Only mutable bitmaps can later be reused through inBitmap, so every decode here produces
		// one.
		options.inMutable = true;

		// With no cache, or no matching bitmap, the decode allocates a new bitmap.
		if (cache != null) {
			Bitmap inBitmap = cache.getReusableBitmap(options);

			if (inBitmap != null) {
				options.inBitmap = inBitmap;
			}
		}
	}

	private Bitmap loadResourceBitmap(int resId) {
		return decodeSampledBitmapFromResource(resources, resId, imageWidth, imageHeight, getImageCache());
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// Throws NumberFormatException if the data is not an integer string.
		return loadResourceBitmap(Integer.parseInt(String.valueOf(data)));
	}

	public void setSquareImageSize(int squareSize) {
		setImageSize(squareSize, squareSize);
	}

	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}
}
