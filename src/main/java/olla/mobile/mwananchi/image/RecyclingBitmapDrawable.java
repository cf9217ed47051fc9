package olla.mobile.mwananchi.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable BitmapWorkerTask makes for a decoded bitmap before Honeycomb.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
	/**
	 * Its own class lets code and tests tell it apart from a plain BitmapDrawable.
	 */
	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
