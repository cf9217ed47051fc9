package olla.mobile.mwananchi.database;

import a.a.a.a.d;
import a.a.a.b_2;

import android.database.sqlite.SQLiteDatabase;

public class DaoMaster extends b_2 {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ArticleDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ArticleDao.dropTable(db, ifExists);
    }
    
    /**
     * The table, column and type are joined into raw SQL with no quoting, so only fixed names must
     * be passed.
     */
    static void addColumn(SQLiteDatabase db, String tableName, String columnName,
            String typeSpec) {
        db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " "
                + typeSpec);
    }

    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases;
     * DaoMaster$DevOpenHelper holds a step for each version up to 12.
     */
    public static final int SCHEMA_VERSION = 12;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        a(ArticleDao.class);
    }
    
    /** Opens a new session over this master's database. */
    public DaoSession newSession() {
        return new DaoSession(a_3, d.Session, c);
    }
    
}
