/*
 * Stores EndPointAdditionalPropBean objects, one row each, with an autoincrement _id and three NOT
 * NULL integer columns for terminal id, enable flag and partition result code. bindValues writes,
 * while readKey and the two readEntity forms read, all in the column order of Properties and
 * createTable. After an insert, updateKeyAfterInsert copies the row id into the bean so that its
 * later update or delete addresses that row.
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
 * DAO for table "END_POINT_ADDITIONAL_PROP_BEAN".
 */
public class EndPointAdditionalPropBeanDao extends AbstractDao<EndPointAdditionalPropBean, Long> {

    public static final String TABLENAME = "END_POINT_ADDITIONAL_PROP_BEAN";

    /**
     * Properties of entity EndPointAdditionalPropBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TerminalID is a Java long and SQLite INTEGER holds 64-bit values, so the full range is
         * stored.
         */
        public final static Property TerminalID = new Property(1, long.class, "TerminalID", false, "TERMINAL_ID");
        public final static Property EnableFlag = new Property(2, int.class, "EnableFlag", false, "ENABLE_FLAG");
        public final static Property PartitionResultCode = new Property(3, int.class, "PartitionResultCode", false, "PARTITION_RESULT_CODE");
    }


    public EndPointAdditionalPropBeanDao(DaoConfig config) {
        super(config);
    }

    public EndPointAdditionalPropBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No UNIQUE constraint is declared on TERMINAL_ID, so keeping one row per terminal is left
        // to the code that writes.
        db.execSQL("CREATE TABLE " + constraint + "\"END_POINT_ADDITIONAL_PROP_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TERMINAL_ID\" INTEGER NOT NULL ," + // 1: TerminalID
                "\"ENABLE_FLAG\" INTEGER NOT NULL ," + // 2: EnableFlag
                "\"PARTITION_RESULT_CODE\" INTEGER NOT NULL );"); // 3: PartitionResultCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"END_POINT_ADDITIONAL_PROP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EndPointAdditionalPropBean entity) {
        // A null id leaves slot 1 unbound, so SQLite assigns the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields can't be null, so slots 2 to 4 are always bound; a field never set is
        // stored as 0.
        stmt.bindLong(2, entity.getTerminalID());
        stmt.bindLong(3, entity.getEnableFlag());
        stmt.bindLong(4, entity.getPartitionResultCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EndPointAdditionalPropBean entity) {
        // Same binding as the DatabaseStatement form, for when the base DAO holds a plain Android
        // SQLiteStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTerminalID());
        stmt.bindLong(3, entity.getEnableFlag());
        stmt.bindLong(4, entity.getPartitionResultCode());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EndPointAdditionalPropBean readEntity(Cursor cursor, int offset) {
        // offset lets these columns start anywhere in the cursor row; with offset 0, TERMINAL_ID
        // is column 1 and PARTITION_RESULT_CODE is column 3.
        EndPointAdditionalPropBean entity = new EndPointAdditionalPropBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // TerminalID
            cursor.getInt(offset + 2), // EnableFlag
            cursor.getInt(offset + 3) // PartitionResultCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EndPointAdditionalPropBean entity, int offset) {
        // Every field is overwritten, a NULL _id included, so nothing from the object's previous
        // row survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTerminalID(cursor.getLong(offset + 1));
        entity.setEnableFlag(cursor.getInt(offset + 2));
        entity.setPartitionResultCode(cursor.getInt(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EndPointAdditionalPropBean entity, long rowId) {
        // e.g. the first insert into an empty table returns row id 1, which becomes the bean's id
        // and makes hasKey true.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(EndPointAdditionalPropBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EndPointAdditionalPropBean entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
