package olla.mobile.mwananchi.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.SevenDaysApp;
import olla.mobile.mwananchi.database.DaoMaster;
import olla.mobile.mwananchi.database.SQLHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a user does, with the news stand-in answering; background tasks run on their own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * SQLHelper keeps the open database in static fields, which outlive each test's app and files.
     */
    @Before
    public void forgetDatabase() throws Exception {
        // Both fields are static, so set takes a null target; a renamed field fails here with
        // NoSuchFieldException.
        for (String name : new String[] { "daoMaster", "database" }) {
            Field field = SQLHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Opens the app's database as SQLHelper does, but with a factory that keeps each cursor the app's
     * queries make, and returns those cursors.
     */
    public static List<Cursor> recordCursors() throws Exception {
        // Copy-on-write, since background queries may add cursors while the test reads the list.
        List<Cursor> cursors = new CopyOnWriteArrayList<>();
        Field field = SQLHelper.class.getDeclaredField("database");
        field.setAccessible(true);
        // Tests call this before launching, so the app's queries run through this connection and
        // its factory.
        field.set(null, new DaoMaster.DevOpenHelper(SevenDaysApp.getContext(), SQLHelper.DB_ARTICLE, (db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }).getWritableDatabase());
        return cursors;
    }

    /**
     * Runs the main looper until the condition holds, at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep make the ten seconds; idling first runs posted main-thread
        // work such as task results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout fails the test here rather than returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Starts SplashActivity as the launcher does and returns the MainActivity it opens, once that
     * lists the first section.
     */
    public static MainActivity launch() throws InterruptedException {
        // setupActivity runs create, start and resume, which lets the splash begin its work.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        // Built from the intent the splash started, so any extras it set reach MainActivity.
        return show(Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get(), 0);
    }

    /**
     * Waits until the activity lists the given section, and returns it.
     */
    public static MainActivity show(MainActivity main, int section) throws InterruptedException {
        // Checked for null first: the fragment exists before its view, and the previous section
        // may still be shown.
        waitFor(() -> shown(main) != null && shown(main).sectionNumber == section);
        return main;
    }

    /**
     * The list fragment on screen, once its view is made.
     */
    public static ArticleListFragment shown(MainActivity main) {
        ArticleListFragment fragment = (ArticleListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment == null || fragment.listView == null ? null : fragment;
    }

    /**
     * Counts rows in the table directly, apart from what the screens show.
     */
    public static long stored() {
        return DatabaseUtils.queryNumEntries(SQLHelper.getDatabase(SevenDaysApp.getContext(), SQLHelper.DB_ARTICLE), "ARTICLE");
    }

    /**
     * The last dialog shown that is not a progress dialog.
     */
    public static AlertDialog alert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, skipping progress dialogs a task may show over the alert.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!(dialogs.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }
}
