package olla.mobile.mwananchi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import olla.mobile.mwananchi.util.Logger;

public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {
    public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Passing SCHEMA_VERSION is what triggers onUpgrade when that number rises.
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // IF NOT EXISTS lets onUpgrade call this on a database that already has its tables.
        DaoMaster.createAllTables(db, true);
    }
}
