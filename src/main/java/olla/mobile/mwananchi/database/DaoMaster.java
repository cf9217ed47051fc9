/*
 * Owns the database schema: it registers ArticleDao, creates and drops its table, and opens
 * DaoSessions that share the registered DAO configs. It also holds the SQLiteOpenHelper subclasses
 * that build or migrate the file. SQLiteOpenHelper calls onCreate for a new database and
 * DevOpenHelper.onUpgrade when the stored version is below SCHEMA_VERSION; both paths end by
 * creating any missing table.
 */
package olla.mobile.mwananchi.database;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import olla.mobile.mwananchi.util.Logger;

public class DaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ArticleDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ArticleDao.dropTable(db, ifExists);
    }
    
    /**
     * Builds ALTER TABLE <table> ADD <column> <type> by plain concatenation, so the arguments must
     * be valid SQL names and type text; SQLite accepts ADD without the COLUMN keyword.
     */
    static void addColumn(SQLiteDatabase db, String tableName, String columnName,
            String typeSpec) {
        db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " "
                + typeSpec);
    }

    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases;
     * DevOpenHelper holds a step for each version up to 12.
     */
    public static final int SCHEMA_VERSION = 12;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ArticleDao.class);
    }
    
    /** Opens a new session over this master's database. */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Works like newSession(), but lets the caller choose the identity scope type.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.debug("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
            DaoMaster.createAllTables(db, true);
        }
    }

    /** Drops all tables when upgrading from a version before 11, then adds the IMAGE column. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.debug("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            // From version 10, the table is dropped here; the ALTER below then fails on the
            // missing table, and that failure is only logged, after which onCreate rebuilds the
            // table with IMAGE. From version 11, the table stays, IMAGE is added, and onCreate
            // leaves it as it is.
            if (oldVersion < 11) {
                Logger.debug("greenDAO", "Dropping all tables");
                DaoMaster.dropAllTables(db, true);
            }
            if (oldVersion < 12) {
                try {
                    DaoMaster.addColumn(db, "ARTICLE", ArticleDao.Properties.Image.columnName, "TEXT");
                    Logger.info("greenDAO", "Upgrade done");
                } catch (SQLiteException e) {
                    Logger.error("greenDAO",  "Upgrade fail... maybe a crappy rom...", e);
                }
            }
            onCreate(db);
        }
    }
    
}
