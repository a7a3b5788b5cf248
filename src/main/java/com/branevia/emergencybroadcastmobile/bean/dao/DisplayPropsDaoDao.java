/*
 * Maps DisplayPropsDao objects, which hold only an id, to a one-column table whose _id is an
 * autoincrementing primary key. A null id is left unbound on insert so SQLite picks it, and
 * updateKeyAfterInsert writes the new row id back. getKey and hasKey then give that id to the base
 * DAO for later loads, updates and deletes.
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
 * DAO for table "DISPLAY_PROPS_DAO".
 */
public class DisplayPropsDaoDao extends AbstractDao<DisplayPropsDao, Long> {

    public static final String TABLENAME = "DISPLAY_PROPS_DAO";

    /**
     * Properties of entity DisplayPropsDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key; position 0 is also the cursor offset used by readKey and
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public DisplayPropsDaoDao(DaoConfig config) {
        super(config);
    }

    public DisplayPropsDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so each new row gets a
        // larger id than any before it.
        db.execSQL("CREATE TABLE " + constraint + "\"DISPLAY_PROPS_DAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISPLAY_PROPS_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DisplayPropsDao entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DisplayPropsDao entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong would read a NULL column as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DisplayPropsDao readEntity(Cursor cursor, int offset) {
        DisplayPropsDao entity = new DisplayPropsDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DisplayPropsDao entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DisplayPropsDao entity, long rowId) {
        // e.g. an insert that got row id 7 sets the entity's id to 7, so a later update or delete
        // of the same object reaches its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DisplayPropsDao entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DisplayPropsDao entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
