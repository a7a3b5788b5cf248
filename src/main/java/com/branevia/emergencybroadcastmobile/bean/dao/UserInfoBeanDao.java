/*
 * Persists saved logins in a six-column table: an autoincrement _id, the logic server and login
 * user ids as NOT NULL integers, and nullable text for account, password and head image path.
 * Entities go in through bindValues and come out through readEntity, both tied to the column order
 * in Properties and createTable. The id assigned on insert is copied back by updateKeyAfterInsert,
 * so later updates and deletes by key reach that row.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_BEAN".
 */
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Long> {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * QueryBuilder conditions use these properties, e.g. Properties.LogicServerID.eq(2), so a
         * column renamed in createTable must be renamed here too.
         */
        public final static Property LogicServerID = new Property(1, int.class, "LogicServerID", false, "LOGIC_SERVER_ID");
        public final static Property LoginUserID = new Property(2, int.class, "LoginUserID", false, "LOGIN_USER_ID");
        public final static Property UserAccount = new Property(3, String.class, "UserAccount", false, "USER_ACCOUNT");
        public final static Property UserPassword = new Property(4, String.class, "UserPassword", false, "USER_PASSWORD");
        public final static Property UserHeadAddress = new Property(5, String.class, "UserHeadAddress", false, "USER_HEAD_ADDRESS");
    }


    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No UNIQUE constraint covers LOGIC_SERVER_ID with LOGIN_USER_ID, so the same pair can be
        // inserted twice unless the caller checks first.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIC_SERVER_ID\" INTEGER NOT NULL ," + // 1: LogicServerID
                "\"LOGIN_USER_ID\" INTEGER NOT NULL ," + // 2: LoginUserID
                "\"USER_ACCOUNT\" TEXT," + // 3: UserAccount
                "\"USER_PASSWORD\" TEXT," + // 4: UserPassword
                "\"USER_HEAD_ADDRESS\" TEXT);"); // 5: UserHeadAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // A null id or string leaves its slot unbound, so it is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The ints are widened to long for binding; these NOT NULL columns always get a value, 0
        // for a field never set.
        stmt.bindLong(2, entity.getLogicServerID());
        stmt.bindLong(3, entity.getLoginUserID());

        String UserAccount = entity.getUserAccount();
        if (UserAccount != null) {
            stmt.bindString(4, UserAccount);
        }

        String UserPassword = entity.getUserPassword();
        if (UserPassword != null) {
            stmt.bindString(5, UserPassword);
        }

        String UserHeadAddress = entity.getUserHeadAddress();
        if (UserHeadAddress != null) {
            stmt.bindString(6, UserHeadAddress);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // Clearing matters on this reused statement too: without it, a null password would keep
        // the string bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLogicServerID());
        stmt.bindLong(3, entity.getLoginUserID());

        String UserAccount = entity.getUserAccount();
        if (UserAccount != null) {
            stmt.bindString(4, UserAccount);
        }

        String UserPassword = entity.getUserPassword();
        if (UserPassword != null) {
            stmt.bindString(5, UserPassword);
        }

        String UserHeadAddress = entity.getUserHeadAddress();
        if (UserHeadAddress != null) {
            stmt.bindString(6, UserHeadAddress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first since getLong would turn a NULL _id into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // e.g. a row (3, 1, 42, "op", NULL, NULL) gives id 3, server 1, user 42, account "op" and
        // a null password and head path.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // LogicServerID
            cursor.getInt(offset + 2), // LoginUserID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UserAccount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UserPassword
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // UserHeadAddress
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Every field is overwritten, nulls included, so no value from the object's earlier state
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogicServerID(cursor.getInt(offset + 1));
        entity.setLoginUserID(cursor.getInt(offset + 2));
        entity.setUserAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserHeadAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // Once set, hasKey returns true, and update and delete can match this object's row by _id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoBean entity) {
        // Returns null for a null entity, whereas hasKey dereferences it directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        // A bean built with the no-argument constructor has a null id, so it counts as unsaved
        // until inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
