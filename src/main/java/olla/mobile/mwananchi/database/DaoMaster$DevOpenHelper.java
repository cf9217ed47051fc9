package olla.mobile.mwananchi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import olla.mobile.mwananchi.util.Logger;

/** Drops all tables when upgrading from a version before 11, then adds the IMAGE column. */
public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {
    public DaoMaster$DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Databases older than 11 lose all stored articles; onCreate below rebuilds them.
        if (oldVersion < 11) {
            Logger.debug("greenDAO", "Dropping all tables");
            DaoMaster.dropAllTables(db, true);
        }
        // This also runs after the drop above, where ARTICLE no longer exists; that
        // SQLiteException is caught, and onCreate then makes the table with IMAGE already
        // included.
        if (oldVersion < 12) {
            try {
                DaoMaster.addColumn(db, "ARTICLE", ArticleDao.Properties.Image.columnName, "TEXT");
                Logger.info("greenDAO", "Upgrade done");
            } catch (SQLiteException e) {
                Logger.error("greenDAO",  "Upgrade fail... maybe a crappy rom...", e);
            }
        }
        // Needed after a drop; harmless otherwise because createAllTables uses IF NOT EXISTS.
        onCreate(db);
    }
}
