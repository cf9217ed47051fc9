/*
 * Opens an article as a user would and checks the detail screen. The test launches the app, taps
 * the first row and builds DetailActivity from the intent that tap started. It then checks the
 * title and content pages in the WebViews, the date, and the big image, and that every cursor is
 * closed. It also checks that sharing sends the title and link inside a chooser and that Up
 * finishes the screen.
 */
package olla.mobile.mwananchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.database.Article;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailActivityTest extends AppTestCase {
    /**
     * Taps the newest article in the first section and opens the screen that tap starts.
     */
    private static DetailActivity openNewest() throws InterruptedException {
        MainActivity main = launch();
        ArticleListFragment list = shown(main);
        // Rows are laid out on the main looper after the adapter fills, so the click has to wait
        // for the first child.
        waitFor(() -> list.listView.getChildCount() > 0);
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent the click started, so the screen gets exactly what the list
        // put into it.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The article may be set after setup returns, so the test waits for it before any check.
        waitFor(() -> detail.article != null);
        return detail;
    }

    private static String page(DetailActivity detail, int id) {
        // The shadow WebView reports the HTML last passed to loadDataWithBaseURL.
        return shadowOf((WebView) detail.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tappingARowShowsTheWholeArticle() throws Exception {
        // Recording starts before launch, so every query the whole flow makes is captured.
        List<Cursor> cursors = recordCursors();
        DetailActivity detail = openNewest();
        Article article = detail.article;

        // 1030 is the highest id the test service returns, so it is the newest article.
        assertEquals(1030, (long) article.getId());
        // The page wraps the title in the opening tags from NetworkUtils.formatContent, and the
        // screen closes them itself.
        assertTrue(page(detail, R.id.title).contains("<body><font>" + article.getTitle() + "</font></body>"));
        // This guard makes sure the next check really tests the newline-to-br conversion and
        // cannot pass on text without line breaks.
        assertTrue(article.getContent().contains("\n"));
        assertTrue(page(detail, R.id.content).contains(article.getContent().replace("\n", "<br/>")));
        // The weekday, short month, two-digit day and year are formatted in the default locale, as
        // the screen does.
        assertEquals(DateFormat.format("EEEE, MMM dd, yyyy", article.getCreatedDate()).toString(),
                ((TextView) detail.findViewById(R.id.createdDate)).getText().toString());
        ImageView bigImage = (ImageView) detail.findViewById(R.id.bigImage);
        assertEquals(View.VISIBLE, bigImage.getVisibility());
        // The class must be exactly BitmapDrawable, so a RecyclingBitmapDrawable or any other
        // drawable type does not count as loaded.
        waitFor(() -> bigImage.getDrawable() != null && bigImage.getDrawable().getClass() == BitmapDrawable.class);
        assertTrue(cursors.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void shareSendsTheTitleAndLinkAndUpCloses() throws Exception {
        DetailActivity detail = openNewest();

        shadowOf(detail).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(detail.article.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link is the site root followed by the article's stored path.
        assertEquals("http://www.news.example/" + detail.article.getArticle(), send.getStringExtra(Intent.EXTRA_TEXT));

        // android.R.id.home is the action bar's Up item.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
