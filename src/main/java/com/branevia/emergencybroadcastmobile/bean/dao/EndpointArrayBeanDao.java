/*
 * Persists EndpointArrayBean objects in the ENDPOINT_ARRAY_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by the auto-incremented Long _id column. Properties fixes each field's column
 * ordinal and name, and createTable builds the matching schema. The bindValues overloads copy an
 * entity into a statement's 1-based parameters, and the readEntity methods copy a cursor row back
 * using the same ordinals. After an insert, updateKeyAfterInsert stores the generated row id, so
 * getKey and hasKey then treat the entity as stored. The Property ordinals, the column order in
 * createTable, the bind indexes and the cursor offsets must all change together.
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
 * DAO for table "ENDPOINT_ARRAY_BEAN".
 */
public class EndpointArrayBeanDao extends AbstractDao<EndpointArrayBean, Long> {

    public static final String TABLENAME = "ENDPOINT_ARRAY_BEAN";

    /**
     * Properties of entity EndpointArrayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal equals its column position in createTable and in readEntity, and
         * its bind index is the ordinal plus one. For example, GroupID has ordinal 3, is bound at
         * index 4 and is read from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EightZone = new Property(1, int.class, "EightZone", false, "EIGHT_ZONE");
        public final static Property EndpointID = new Property(2, long.class, "EndpointID", false, "ENDPOINT_ID");
        public final static Property GroupID = new Property(3, long.class, "GroupID", false, "GROUP_ID");
        public final static Property PowerControl = new Property(4, int.class, "PowerControl", false, "POWER_CONTROL");
        public final static Property ShortCut = new Property(5, int.class, "ShortCut", false, "SHORT_CUT");
        public final static Property IsSelected = new Property(6, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public EndpointArrayBeanDao(DaoConfig config) {
        super(config);
    }
    
    public EndpointArrayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENDPOINT_ARRAY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EIGHT_ZONE\" INTEGER NOT NULL ," + // 1: EightZone
                "\"ENDPOINT_ID\" INTEGER NOT NULL ," + // 2: EndpointID
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 3: GroupID
                "\"POWER_CONTROL\" INTEGER NOT NULL ," + // 4: PowerControl
                "\"SHORT_CUT\" INTEGER NOT NULL ," + // 5: ShortCut
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 6: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENDPOINT_ARRAY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EndpointArrayBean entity) {
        // Clearing first means that any parameter skipped below becomes NULL. Without it, values
        // bound for an earlier entity on the same statement would carry over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL, so the AUTOINCREMENT _id column receives a new
        // row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEightZone());
        stmt.bindLong(3, entity.getEndpointID());
        stmt.bindLong(4, entity.getGroupID());
        stmt.bindLong(5, entity.getPowerControl());
        stmt.bindLong(6, entity.getShortCut());
        stmt.bindLong(7, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EndpointArrayBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must bind the
        // same indexes in the same way.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEightZone());
        stmt.bindLong(3, entity.getEndpointID());
        stmt.bindLong(4, entity.getGroupID());
        stmt.bindLong(5, entity.getPowerControl());
        stmt.bindLong(6, entity.getShortCut());
        stmt.bindLong(7, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. The method returns null
        // when that column is NULL and the stored row id otherwise.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EndpointArrayBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 6. The NOT NULL integer columns are read without
        // null checks, and isSelected becomes true for any non-zero stored value.
        EndpointArrayBean entity = new EndpointArrayBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // EightZone
            cursor.getLong(offset + 2), // EndpointID
            cursor.getLong(offset + 3), // GroupID
            cursor.getInt(offset + 4), // PowerControl
            cursor.getInt(offset + 5), // ShortCut
            cursor.getShort(offset + 6) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EndpointArrayBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEightZone(cursor.getInt(offset + 1));
        entity.setEndpointID(cursor.getLong(offset + 2));
        entity.setGroupID(cursor.getLong(offset + 3));
        entity.setPowerControl(cursor.getInt(offset + 4));
        entity.setShortCut(cursor.getInt(offset + 5));
        entity.setIsSelected(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EndpointArrayBean entity, long rowId) {
        // Writing the row id back makes hasKey return true, so later saves update this row instead
        // of inserting another one.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EndpointArrayBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EndpointArrayBean entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null. An entity
        // with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
