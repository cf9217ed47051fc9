package olla.mobile.mwananchi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database once and caches it for the life of the process; the fields are not
 * synchronized.
 */
public class SQLHelper {

    public static final String DB_ARTICLE = "article.db";

    private static DaoMaster daoMaster = null;
    private static SQLiteDatabase database = null;

    public static DaoMaster getDaoMaster(Context c, String db){
        // If the database cannot be opened or construction fails, the error is only printed and
        // null is returned; the next call tries again.
        if (daoMaster == null && SQLHelper.getDatabase(c, db) != null) {
            try {
                // The db name is used only on the first call; later calls return the cached master
                // whatever name they pass.
                daoMaster = new DaoMaster(SQLHelper.getDatabase(c, db));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return daoMaster;
    }

    public static SQLiteDatabase getDatabase(Context c, String db) {
        if (database == null) {
            try {
                final SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(c, db, null);
                database = helper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return database;
    }
}
