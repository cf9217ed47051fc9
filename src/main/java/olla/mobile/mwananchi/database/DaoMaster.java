package olla.mobile.mwananchi.database;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.database.sqlite.SQLiteDatabase;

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
        registerDaoClass(ArticleDao.class);
    }
    
    /** Opens a new session over this master's database. */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
