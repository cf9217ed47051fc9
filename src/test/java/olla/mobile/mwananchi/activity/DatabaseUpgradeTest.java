/*
 * Checks how SQLHelper copes with an article.db it did not create. A schema-11 file gains the
 * IMAGE column and keeps its rows, a schema-10 file is rebuilt empty, and a database path that
 * fails to open is tried again on the next call. Each test writes its file before SQLHelper first
 * opens the database, which AppTestCase.forgetDatabase makes possible by clearing SQLHelper's
 * static fields.
 */
package olla.mobile.mwananchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;

import olla.mobile.mwananchi.SevenDaysApp;
import olla.mobile.mwananchi.database.SQLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DatabaseUpgradeTest extends AppTestCase {
    /**
     * Leaves an article.db of the given schema, its ARTICLE table without IMAGE, holding one article.
     */
    private static void oldDatabase(int version) {
        // Opened directly rather than through SQLHelper, so the old schema is in place before the
        // app's helper sees the file.
        SQLiteDatabase db = SevenDaysApp.getContext().openOrCreateDatabase(SQLHelper.DB_ARTICLE, 0, null);
        db.execSQL("CREATE TABLE ARTICLE (_id INTEGER PRIMARY KEY, TITLE TEXT NOT NULL, ARTICLE INTEGER NOT NULL,"
                + " CATEGORY TEXT NOT NULL, THUMB TEXT, CONTENT TEXT, AUTHOR TEXT, CREATED_DATE INTEGER)");
        ContentValues values = new ContentValues();
        values.put("_id", 7);
        values.put("TITLE", "Habari ya zamani");
        values.put("ARTICLE", "habari/7");
        values.put("CATEGORY", "habari");
        db.insert("ARTICLE", null, values);
        // setVersion sets the file's user_version, which an open helper compares with its own
        // schema version to decide whether to upgrade.
        db.setVersion(version);
        db.close();
    }

    private static boolean hasImageColumn() {
        // Opening through SQLHelper is what triggers any upgrade; SELECT * then exposes the
        // resulting column names.
        Cursor cursor = SQLHelper.getDatabase(SevenDaysApp.getContext(), SQLHelper.DB_ARTICLE).rawQuery("SELECT * FROM ARTICLE", null);
        try {
            return Arrays.asList(cursor.getColumnNames()).contains("IMAGE");
        } finally {
            cursor.close();
        }
    }

    @Test
    public void schema11GainsTheImageColumnAndStillLists() throws Exception {
        oldDatabase(11);

        // Built directly instead of through SplashActivity, so the list can only show the one
        // article that survived the upgrade.
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);

        assertTrue(hasImageColumn());
        assertEquals(1, shown(main).adapter.getCount());
        assertEquals("Habari ya zamani", shown(main).adapter.getItem(0).getTitle());
    }

    @Test
    public void aDatabaseThatFailedToOpenIsOpenedOnTheNextCall() {
        File file = SevenDaysApp.getContext().getDatabasePath(SQLHelper.DB_ARTICLE);
        // A directory at the database path makes the first open fail; that first call must still
        // return without throwing.
        assertTrue(file.mkdirs());
        SQLHelper.getDaoMaster(SevenDaysApp.getContext(), SQLHelper.DB_ARTICLE);
        // With the directory gone, the second call can only succeed if the helper did not keep the
        // failed state.
        assertTrue(file.delete());

        assertEquals(0, SQLHelper.getDaoMaster(SevenDaysApp.getContext(), SQLHelper.DB_ARTICLE).newSession().getArticleDao().count());
    }

    @Test
    public void schema10IsRebuiltEmpty() {
        oldDatabase(10);

        // hasImageColumn is the first call through SQLHelper here, so it is what opens and
        // rebuilds the schema-10 file.
        assertTrue(hasImageColumn());
        assertEquals(0, stored());
    }
}
