/*
 * Sets up the greenDAO database schema, which here consists of the single table managed by
 * LocalDataDao. DaoMaster wraps an open SQLiteDatabase and registers LocalDataDao's config, and
 * newSession hands that config map to a new DaoSession. OpenHelper creates the tables on a fresh
 * database, while DevOpenHelper handles a version change by dropping and recreating every table,
 * so stored rows are lost on upgrade.
 */
package com.bridarel.app.yiqifu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes existing databases run onUpgrade on next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        LocalDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        LocalDataDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database with no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        private static DevOpenHelper mInstance = null;

        /**
         * Only the first call creates the helper; later calls return that instance and ignore
         * their context, name and factory.
         */
        public static DevOpenHelper getInstance(Context context, String name, CursorFactory factory) {

            if (mInstance == null) {

                mInstance = new DevOpenHelper(context, name, factory);

            }

            return mInstance;
        }
        
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so dropping does not fail when a table is missing before onCreate
            // rebuilds it.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering puts LocalDataDao's config into daoConfigMap, which DaoSession reads when it
        // builds its DAO.
        registerDaoClass(LocalDataDao.class);
    }

    public DaoSession newSession() {
        // Uses a session-wide identity scope, so entities loaded through this session are cached
        // and reused by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
