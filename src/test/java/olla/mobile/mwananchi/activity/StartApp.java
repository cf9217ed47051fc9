package olla.mobile.mwananchi.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import olla.mobile.mwananchi.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test: the app as its launcher starts it, with Robolectric as its host and
 * the news stand-in answering. Prints the sections and the rows of the main screen and saves a
 * screenshot of it in target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        ArticleListFragment list = shown(main);
        System.out.println("Sections: " + String.join(", ", MainActivity.groups));
        System.out.println("Section " + MainActivity.groups[list.sectionNumber] + ", " + list.adapter.getCount() + " rows:");
        for (int i = 0; i < list.adapter.getCount(); i++) {
            System.out.println("  " + list.adapter.getItem(i).getTitle() + " (" + list.adapter.getItem(i).getCategory() + ")");
        }

        // Waits until the list shows rows and every visible image holds a bitmap, so the
        // screenshot is not taken while images are still loading.
        waitFor(() -> {
            for (int i = 0; i < list.listView.getChildCount(); i++) {
                ImageView image = (ImageView) list.listView.getChildAt(i).findViewById(R.id.image);
                // The class is compared exactly, so a subclass of BitmapDrawable still counts as
                // not loaded.
                if (image.getVisibility() == View.VISIBLE && image.getDrawable().getClass() != BitmapDrawable.class) {
                    return false;
                }
            }
            return list.listView.getChildCount() > 0;
        });
        View screen = main.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must be laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // FileOutputStream throws.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
