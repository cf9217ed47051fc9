/*
 * Downloads each image to a temporary file in the app's cache dir, then decodes that file at the
 * loader's width and height through ImageResizer's decodeSampledBitmapFromDescriptor, passing the
 * image cache along. The file is deleted in the finally block whether the download and decode
 * succeed or fail.
 */
package olla.mobile.mwananchi.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.util.StreamUtils;

/**
 * Loads images from URLs: each is downloaded to a temporary file, then decoded at the loader's size.
 */
public class ImageLoader extends ImageResizer {
	private static final String TAG = ImageLoader.class.getSimpleName();
	private final File cacheDir;

	public ImageLoader(Context context, int imageWidthHeight) {
		super(context, imageWidthHeight);
		cacheDir = context.getCacheDir();
	}

	/**
	 * Null when the download fails.
	 */
	@Override
	protected Bitmap processBitmap(Object data) {
		File file = null;
		FileInputStream in = null;
		try {
			// createTempFile gives each call its own file, so loads running side by side on the
			// shared executor never write to the same file.
			file = File.createTempFile("image", null, cacheDir);
			HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
			try (InputStream body = connection.getInputStream()) {
				// REPLACE_EXISTING is needed because createTempFile has already made the empty
				// file; without it Files.copy would throw FileAlreadyExistsException.
				Files.copy(body, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				connection.disconnect();
			}
			in = new FileInputStream(file);
			return decodeSampledBitmapFromDescriptor(in.getFD(), imageWidth, imageHeight, getImageCache());
		} catch (IOException e) {
			Logger.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			StreamUtils.close(in);
			// The stream is closed before the file is deleted, on success and on an IOException
			// alike.
			if (file != null) {
				file.delete();
			}
		}
	}
}
