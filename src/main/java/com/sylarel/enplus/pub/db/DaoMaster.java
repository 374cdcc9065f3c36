/*
 * Ties the seven entity DAOs into one greenDAO schema at version 7. The static helpers create or
 * drop every table. The constructors register each DAO class so the base class builds one
 * configuration per table, and newSession hands those configurations to a DaoSession.
 * CreateAllOpenHelper builds all tables on first open, and DropAllOpenHelper answers a version
 * bump by deleting and rebuilding them. createSession chains these steps, so a database opened
 * through it loses its rows on upgrade.
 */
package com.sylarel.enplus.pub.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helpers as the expected on-disk version; a database holding a lower
     * version gets onUpgrade, so raising this number is what triggers migration code.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity's DAO has to be added here, in dropAllTables and in the constructor's
        // registrations, so that its table and its config both exist.
        EnDbMessageDao.createTable(db, ifNotExists);
        CityBeanDao.createTable(db, ifNotExists);
        CityHistoryBeanDao.createTable(db, ifNotExists);
        LoginRecordBeanDao.createTable(db, ifNotExists);
        PassengerBeanDao.createTable(db, ifNotExists);
        HuoliAirportBeanDao.createTable(db, ifNotExists);
        LandmarkBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        EnDbMessageDao.dropTable(db, ifExists);
        CityBeanDao.dropTable(db, ifExists);
        CityHistoryBeanDao.dropTable(db, ifExists);
        LoginRecordBeanDao.dropTable(db, ifExists);
        PassengerBeanDao.dropTable(db, ifExists);
        HuoliAirportBeanDao.dropTable(db, ifExists);
        LandmarkBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens the database through a {@link DropAllOpenHelper} and returns a new session.
     */
    public static DaoSession createSession(Context context, String name) {
        // getWritableDb runs onCreate or onUpgrade as needed before it returns, so the tables
        // exist by the time the session is built.
        Database db = new DropAllOpenHelper(context, name).getWritableDb();
        DaoMaster master = new DaoMaster(db);
        return master.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, and DaoSession fetches each entry by DAO class, so a
        // DAO left out here makes the session constructor fail on a null config.
        registerDaoClass(EnDbMessageDao.class);
        registerDaoClass(CityBeanDao.class);
        registerDaoClass(CityHistoryBeanDao.class);
        registerDaoClass(LoginRecordBeanDao.class);
        registerDaoClass(PassengerBeanDao.class);
        registerDaoClass(HuoliAirportBeanDao.class);
        registerDaoClass(LandmarkBeanDao.class);
    }

    /**
     * Drops and recreates all tables on upgrade.
     */
    public static class DropAllOpenHelper extends CreateAllOpenHelper {

        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DropAllOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table absent from the older schema does not abort the
            // drop; onCreate then rebuilds all seven tables.
            dropAllTables(db, true);
            onCreate(db);
        }
        
    }

    /**
     * Creates all tables when the database is created.
     */
    public static abstract class CreateAllOpenHelper extends DatabaseOpenHelper {

        public CreateAllOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public CreateAllOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs against a fresh database; a table that
            // already existed would make the plain CREATE TABLE throw.
            createAllTables(db, false);
        }
    }

    /** Creates a new session with the session identity scope. */
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so repeated loads of one row within this
        // session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /** Creates a new session with the given identity scope type. */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
