/*
 * Drives MainActivity against the test news service, which serves 30 articles with ids 1001 to
 * 1030. The tests cover launch online and offline, section lists, paging, refresh, recreation,
 * back handling, the handler's category message, service failures and the image cache. launch goes
 * through SplashActivity, which downloads first. emptyStart builds MainActivity alone, so nothing
 * is stored until a section asks for it. choose selects a navigation item and waits until the
 * fragment for that section has its view.
 */
package olla.mobile.mwananchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.SevenDaysApp;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.database.SQLHelper;
import olla.mobile.mwananchi.model.Category;
import olla.mobile.mwananchi.model.Section;
import olla.mobile.mwananchi.model.SectionCategories;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {
    private static MainActivity emptyStart() throws InterruptedException {
        return show(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
    }

    private static void choose(MainActivity main, int position) throws InterruptedException {
        main.getSupportActionBar().setSelectedNavigationItem(position);
        show(main, position);
    }

    @Test
    public void launchStoresTheLatestArticlesAndOpensTheMainScreen() throws Exception {
        MainActivity main = launch();

        // All 30 downloaded articles are stored and the service's total is saved under "total",
        // but the first page lists only 20.
        assertEquals(30, stored());
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(main).getLong("total", 0));
        assertEquals(20, shown(main).adapter.getCount());
    }

    @Test
    public void launchOfflineStillOpensTheMainScreen() throws Exception {
        Context app = SevenDaysApp.getContext();
        // A null active network makes NetworkUtils.isNetworkAvailable false, so the launch must go
        // ahead without downloading.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        launch();

        assertEquals(0, stored());
    }

    @Test
    public void eachSectionListsItsNewestStoredArticles() throws Exception {
        List<Cursor> cursors = recordCursors();
        MainActivity main = launch();
        // The number of rows each navigation index should list after launch; index 0, the home
        // section, is capped at the 20-row page.
        int[] counts = { 20, 17, 3, 4, 2, 2, 1, 1, 1 };

        for (int i = 0; i < counts.length; i++) {
            choose(main, i);
            ArticleListFragment list = shown(main);
            // A section's key is its group name lowercased in the default locale.
            Section section = Section.fromKey(MainActivity.groups[i].toLowerCase(Locale.getDefault()));
            assertEquals(counts[i], list.adapter.getCount());
            for (int row = 0; row < counts[i]; row++) {
                Article article = list.adapter.getItem(row);
                // Ids fall strictly row by row, so each list is newest first.
                assertTrue(row == 0 || article.getId() < list.adapter.getItem(row - 1).getId());
                // The home section takes any category; every other section takes only categories
                // whose label matches the stored category string.
                assertTrue(section == Section.HOME || SectionCategories.forSection(section).stream()
                        .anyMatch(category -> category.getLabel().equals(article.getCategory())));
            }
            waitFor(() -> list.listView.getChildCount() > 0);
            View row = list.listView.getChildAt(0);
            TextView title = (TextView) row.findViewById(R.id.title);
            assertEquals(list.adapter.getItem(0).getTitle(), title.getText().toString());
            // assertSame shows that rows use the single Typeface that SevenDaysApp loads once and
            // reuses.
            assertSame(SevenDaysApp.getTypeface(), title.getTypeface());
            assertFalse(((TextView) row.findViewById(R.id.date)).getText().toString().isEmpty());
            // A thumb stored as the text "null" means there is no picture, so that row's image
            // view is hidden.
            assertEquals(list.adapter.getItem(0).getThumb().equals("null") ? View.GONE : View.VISIBLE,
                    row.findViewById(R.id.image).getVisibility());
        }
        // Each section made at least one query, and every cursor was closed afterwards.
        assertTrue(cursors.size() >= counts.length && cursors.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void anEmptySectionIsFetchedOrNamedInTheNoItemsDialog() throws Exception {
        MainActivity main = emptyStart();

        // Nothing is stored after emptyStart, so the four rows must come from a fetch triggered by
        // choosing the section.
        choose(main, 3);
        assertEquals(4, shown(main).adapter.getCount());

        // Index 9 has no articles, so the app shows a no-items dialog naming "Ajira"; its positive
        // button goes back to index 0.
        main.getSupportActionBar().setSelectedNavigationItem(9);
        waitFor(() -> alert() != null);
        assertEquals(main.getString(R.string.msg_does_not_item_to_show, "Ajira"), shadowOf(alert()).getMessage());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        show(main, 0);
        assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
        // Section 0 now holds only the four articles fetched for index 3.
        assertEquals(4, shown(main).adapter.getCount());
    }

    @Test
    public void reachingTheEndAppendsTheNextPageInPlace() throws Exception {
        List<Cursor> cursors = recordCursors();
        ArticleListFragment list = shown(launch());

        // Selecting row 19, the last of the first page, makes the list fetch the next page.
        list.listView.setSelection(19);
        waitFor(() -> list.adapter.getCount() == 30);
        // After the append the list scrolls back to its saved position; a position above 10 shows
        // it did not jump to the top.
        waitFor(() -> list.listView.getFirstVisiblePosition() == list.firstVisiblePosition);

        assertTrue(list.firstVisiblePosition > 10);
        for (int row = 0; row < 30; row++) {
            // For example, row 0 holds 1030 and row 29 holds 1001, so the second page follows the
            // first without a gap or a repeat.
            assertEquals(1030 - row, (long) list.adapter.getItem(row).getId());
        }
        assertTrue(cursors.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void refreshDownloadsAgainAndReturnsToTheFirstSection() throws Exception {
        MainActivity main = launch();
        choose(main, 3);
        // The table is emptied so that a count of 30 can only come from the new download.
        SQLHelper.getDatabase(main, SQLHelper.DB_ARTICLE).delete("ARTICLE", null, null);

        shadowOf(main).clickMenuItem(R.id.menu_load);

        waitFor(() -> stored() == 30);
        show(main, 0);
        waitFor(() -> shown(main).adapter.getCount() == 20);
        assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void recreationShowsTheChosenSectionAgain() throws Exception {
        // Keeping the controller lets recreate destroy and rebuild this same activity, and the
        // saved state must bring back index 3.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        choose(show(controller.get(), 0), 3);

        MainActivity again = show(controller.recreate().get(), 3);

        assertEquals(3, again.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(4, shown(again).adapter.getCount());
    }

    @Test
    public void backReturnsToTheFirstSectionThenAsksToExit() throws Exception {
        MainActivity main = launch();
        choose(main, 3);

        // The first back press from a section other than 0 returns to section 0 instead of
        // leaving.
        main.onBackPressed();
        show(main, 0);

        main.onBackPressed();
        // From section 0, back asks for confirmation; the negative button keeps the activity open,
        // and the positive one finishes it.
        assertEquals(main.getString(R.string.msg_exit_confirm), shadowOf(alert()).getMessage());
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !alert().isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void messageZeroSelectsTheSectionOfACategoryAndFetchesThatCategoryAlone() throws Exception {
        MainActivity main = emptyStart();
        // A new Message has what 0; its data holds the category serialized under Category's class
        // name.
        Message message = new Message();
        Bundle data = new Bundle();
        data.putSerializable(Category.class.getName(), Category.NEWS);
        message.setData(data);

        main.handler.sendMessage(message);

        show(main, 1);
        waitFor(() -> shown(main).adapter.getCount() == 3);
        // Only the three news articles are stored, so the message fetches that one category rather
        // than everything.
        assertEquals(3, stored());
    }

    @Test
    public void serviceErrorsStoreNothingAndTheAppGoesOn() throws Exception {
        MainActivity main = emptyStart();
        // Port 0 lets the system choose a free port, which the URLs below read back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /failing answers HTTP 500 with a body that says 200; any other path the reverse.
            boolean failing = exchange.getRequestURI().getPath().equals("/failing");
            byte[] body = ("{\"status\":" + (failing ? 200 : 500) + ",\"total\":1,\"results\":[{\"id\":1,\"title\":\"t\",\"article\":\"a\",\"category\":\"Siasa\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(failing ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        // The URLs cover an unknown host, a missing path, a reply whose HTTP status is 200 but
        // whose body status is 500, and the reverse; none of them may store anything.
        for (String url : Arrays.asList("http://nowhere.example/api/articles", "http://www.news.example/missing",
                "http://www.news.example:" + server.getAddress().getPort() + "/api/articles",
                "http://www.news.example:" + server.getAddress().getPort() + "/failing")) {
            // Each URL gets a new task, since an AsyncTask can be executed only once.
            FetchArticlesTask task = new FetchArticlesTask(main);
            task.execute(url);
            waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
            assertEquals(0, stored());
        }
        server.stop(0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void imagesAreDownloadedOnceThenShownFromTheCache() throws Exception {
        MainActivity main = launch();
        ArticleListFragment list = shown(main);
        waitFor(() -> list.listView.getChildCount() > 0);
        ImageView thumb = (ImageView) list.listView.getChildAt(0).findViewById(R.id.image);
        waitFor(() -> thumb.getDrawable().getClass() == BitmapDrawable.class);
        // DiskLruCache names a value file after its key plus ".0" for value index 0, so any such
        // file shows a bitmap was written to disk.
        String[] onDisk = new File(main.getCacheDir(), "images").list((dir, name) -> name.endsWith(".0"));
        assertTrue(onDisk.length > 0);

        choose(main, 3);
        ArticleListFragment again = shown(main);
        waitFor(() -> again.listView.getChildCount() > 0);

        assertEquals(1030, (long) again.adapter.getItem(0).getId());
        // Article 1030 also heads index 3, and getting the same drawable object back shows it came
        // from the memory cache rather than a new download or decode.
        assertSame(thumb.getDrawable(), ((ImageView) again.listView.getChildAt(0).findViewById(R.id.image)).getDrawable());
    }
}
