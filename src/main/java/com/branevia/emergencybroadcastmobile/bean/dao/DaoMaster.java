/*
 * Sets up the local SQLite schema through greenDAO. It names twelve entity DAO classes, registers
 * each of them on a Database at SCHEMA_VERSION, and builds DaoSession objects that share the
 * registered configurations. createAllTables and dropAllTables call every DAO's static table
 * method in the same fixed order. OpenHelper creates all tables when the database is first
 * created. DevOpenHelper, on a version change, drops every table and rebuilds it empty, so any
 * stored rows are lost on an upgrade.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster
        extends AbstractDaoMaster{

    /**
     * Passed both to the AbstractDaoMaster base and to the open helpers. Raising it makes
     * Android's open helper call onUpgrade on databases that already exist, and for DevOpenHelper
     * that wipes all data.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is false, creation fails on a table that already exists; when it is
        // true, existing tables are skipped.
        DirArrayGreenDaoDao.createTable(db, ifNotExists);
        DisplayPropsDaoDao.createTable(db, ifNotExists);
        EndPointAdditionalPropBeanDao.createTable(db, ifNotExists);
        EndpointArrayBeanDao.createTable(db, ifNotExists);
        EngineDaoDao.createTable(db, ifNotExists);
        GroupArrayBeanDao.createTable(db, ifNotExists);
        MusicArrayGreenDaoDao.createTable(db, ifNotExists);
        RemotePlayStatusDao.createTable(db, ifNotExists);
        RemoteTaskInfoGreenDaoDao.createTable(db, ifNotExists);
        TaskPriorityBeanDao.createTable(db, ifNotExists);
        TerminalBeanDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // When ifExists is true, missing tables are skipped instead of raising an error.
        DirArrayGreenDaoDao.dropTable(db, ifExists);
        DisplayPropsDaoDao.dropTable(db, ifExists);
        EndPointAdditionalPropBeanDao.dropTable(db, ifExists);
        EndpointArrayBeanDao.dropTable(db, ifExists);
        EngineDaoDao.dropTable(db, ifExists);
        GroupArrayBeanDao.dropTable(db, ifExists);
        MusicArrayGreenDaoDao.dropTable(db, ifExists);
        RemotePlayStatusDao.dropTable(db, ifExists);
        RemoteTaskInfoGreenDaoDao.dropTable(db, ifExists);
        TaskPriorityBeanDao.dropTable(db, ifExists);
        TerminalBeanDao.dropTable(db, ifExists);
        UserInfoBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database, running onCreate or onUpgrade as
        // needed before the session is built from it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase, so both constructors share
        // one registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registration adds a DAO config to daoConfigMap, which every new session receives,
        // so a DAO class left out here would have no config in any session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DirArrayGreenDaoDao.class);
        registerDaoClass(DisplayPropsDaoDao.class);
        registerDaoClass(EndPointAdditionalPropBeanDao.class);
        registerDaoClass(EndpointArrayBeanDao.class);
        registerDaoClass(EngineDaoDao.class);
        registerDaoClass(GroupArrayBeanDao.class);
        registerDaoClass(MusicArrayGreenDaoDao.class);
        registerDaoClass(RemotePlayStatusDao.class);
        registerDaoClass(RemoteTaskInfoGreenDaoDao.class);
        registerDaoClass(TaskPriorityBeanDao.class);
        registerDaoClass(TerminalBeanDao.class);
        registerDaoClass(UserInfoBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes each session cache entities by key, so loading the same row twice
        // within one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to turn off
        // entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}
     */
    public static abstract class OpenHelper
            extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Both constructors pin the version to SCHEMA_VERSION, and that value drives the
            // create and upgrade callbacks.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a fresh database has no tables yet, so a clash here would mean
            // the schema is out of step.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper
            extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so that tables absent from the old schema don't stop the
            // upgrade, and onCreate then rebuilds every table empty. Calling onCreate without the
            // drop would fail, because it creates with ifNotExists false.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
