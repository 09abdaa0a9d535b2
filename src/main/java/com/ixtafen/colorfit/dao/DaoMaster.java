/*
 * Sets up the schema, version 1, with the single WORK table. Static helpers create or drop the
 * table through WorkDao, and the open helpers run them when Android creates or upgrades the
 * database file. The constructor registers WorkDao, so newSession can pass the config map to each
 * new DaoSession.
 */
package com.ixtafen.colorfit.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        WorkDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        WorkDao.dropTable(db, ifExists);
    }
    
    public static abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Android compares this version with the stored one and calls onUpgrade when the
            // stored version is lower.
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // False omits IF NOT EXISTS, which is enough because onCreate runs on a newly created
            // database.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Rebuilds the tables from scratch after the drop.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Must match the version given to SQLiteOpenHelper in DatabaseOpenHelper.
        super(db, 1);
        registerDaoClass(WorkDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
