/*
 * Checks two image rules: the sample-size factor ImageResizer picks from an image's bounds and a
 * requested size, and when ImageWorker cancels a pending bitmap load on a view.
 */
package olla.mobile.mwananchi.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import olla.mobile.mwananchi.SevenDaysApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {
    /**
     * Only outWidth and outHeight are filled in, standing for bounds read without decoding, and
     * the same size is requested for both sides.
     */
    private static int sampleSize(int width, int height, int requested) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return ImageResizer.calculateInSampleSize(options, requested, requested);
    }

    @Test
    public void sampleSizeIsAPowerOfTwoKeepingAboutTheRequestedPixels() {
        // A 1000x800 image requested at 200 is read at 1/16 scale, and a long 4000x100 strip at
        // 1/32.
        assertEquals(16, sampleSize(1000, 800, 200));
        assertEquals(32, sampleSize(4000, 100, 100));
        // An image already smaller than the request, or with unknown (negative) bounds, is not
        // scaled down.
        assertEquals(1, sampleSize(100, 100, 200));
        assertEquals(1, sampleSize(-1, -1, 200));
    }

    @Test
    public void onlyWorkForOtherDataIsCancelled() {
        // A view with no AsyncDrawable has no pending load, so the call reports that work may
        // start.
        ImageView view = new ImageView(SevenDaysApp.getContext());
        assertTrue(ImageWorker.cancelPotentialWork("a", view));

        ImageLoader loader = new ImageLoader(SevenDaysApp.getContext(), 10);
        BitmapWorkerTask task = new BitmapWorkerTask(loader, "a", view);
        // The AsyncDrawable links the view to its task while the bitmap, null here, is still
        // loading.
        view.setImageDrawable(new AsyncDrawable(SevenDaysApp.getContext().getResources(), null, task));

        // A request for the data already being loaded keeps the running task and reports that no
        // new work is needed.
        assertFalse(ImageWorker.cancelPotentialWork("a", view));
        assertFalse(task.isCancelled());
        // A request for other data cancels the running task and lets the new load go ahead.
        assertTrue(ImageWorker.cancelPotentialWork("b", view));
        assertTrue(task.isCancelled());
    }
}
