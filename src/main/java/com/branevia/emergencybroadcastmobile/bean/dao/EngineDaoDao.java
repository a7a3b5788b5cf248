/*
 * Persists EngineDao objects in the ENGINE_DAO table through greenDAO's AbstractDao, with Void as
 * the key type because the table has no primary-key column. createTable builds the three columns
 * plus an ascending index on ENGINE_INDEX. The bindValues overloads copy an entity into 1-based
 * statement parameters, and the readEntity methods read the same columns back by ordinal. Every
 * key method returns null or false, so rows can be inserted and read, but an entity never carries
 * an identity that ties it to a stored row.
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
 * DAO for table "ENGINE_DAO".
 */
public class EngineDaoDao extends AbstractDao<EngineDao, Void> {

    public static final String TABLENAME = "ENGINE_DAO";

    /**
     * Properties of entity EngineDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EngineIndex = new Property(0, int.class, "EngineIndex", false, "ENGINE_INDEX");
        public final static Property EngineName = new Property(1, String.class, "EngineName", false, "ENGINE_NAME");
        public final static Property IsSelected = new Property(2, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public EngineDaoDao(DaoConfig config) {
        super(config);
    }
    
    public EngineDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENGINE_DAO\" (" +
                "\"ENGINE_INDEX\" INTEGER NOT NULL ," + // 0: EngineIndex
                "\"ENGINE_NAME\" TEXT," + // 1: EngineName
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 2: isSelected
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ENGINE_DAO_ENGINE_INDEX" +
                " ON ENGINE_DAO" +
                " (\"ENGINE_INDEX\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENGINE_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EngineDao entity) {
        // clearBindings resets parameter 2 to NULL, so a null EngineName is stored as NULL rather
        // than as an earlier entity's name.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getEngineIndex());
 
        String EngineName = entity.getEngineName();
        if (EngineName != null) {
            stmt.bindString(2, EngineName);
        }
        stmt.bindLong(3, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EngineDao entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getEngineIndex());
 
        String EngineName = entity.getEngineName();
        if (EngineName != null) {
            stmt.bindString(2, EngineName);
        }
        stmt.bindLong(3, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EngineDao readEntity(Cursor cursor, int offset) {
        // EngineName becomes null when its column is NULL, and isSelected is true for any non-zero
        // stored value.
        EngineDao entity = new EngineDao(
            cursor.getInt(offset + 0), // EngineIndex
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // EngineName
            cursor.getShort(offset + 2) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EngineDao entity, int offset) {
        entity.setEngineIndex(cursor.getInt(offset + 0));
        entity.setEngineName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSelected(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(EngineDao entity, long rowId) {
        // The SQLite row id from the insert is discarded because the entity has no field to hold
        // it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(EngineDao entity) {
        return null;
    }

    @Override
    public boolean hasKey(EngineDao entity) {
        // Always false, so greenDAO's save inserts a new row on every call rather than updating an
        // existing one.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
