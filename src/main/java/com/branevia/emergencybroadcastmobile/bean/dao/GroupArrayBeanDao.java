/*
 * Persists GroupArrayBean objects in the GROUP_ARRAY_BEAN table through greenDAO's AbstractDao,
 * keyed by the auto-incremented Long _id. Properties fixes each field's column ordinal and name,
 * and createTable builds the matching schema. The bindValues overloads copy an entity into 1-based
 * statement parameters, and the readEntity methods copy a cursor row back by the same ordinals.
 * After an insert, updateKeyAfterInsert writes the new row id into the entity, which is what makes
 * hasKey true afterwards. Adding or moving a column means changing the Property ordinals, the
 * CREATE TABLE order, the bind indexes and the cursor offsets together.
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
 * DAO for table "GROUP_ARRAY_BEAN".
 */
public class GroupArrayBeanDao extends AbstractDao<GroupArrayBean, Long> {

    public static final String TABLENAME = "GROUP_ARRAY_BEAN";

    /**
     * Properties of entity GroupArrayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal, bind index and cursor offset line up. For example, GroupName has ordinal 5,
         * is bound at index 6 and is read from offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AllChildID = new Property(1, String.class, "AllChildID", false, "ALL_CHILD_ID");
        public final static Property CallCode = new Property(2, long.class, "CallCode", false, "CALL_CODE");
        public final static Property ChildID = new Property(3, String.class, "ChildID", false, "CHILD_ID");
        public final static Property GroupID = new Property(4, long.class, "GroupID", false, "GROUP_ID");
        public final static Property GroupName = new Property(5, String.class, "GroupName", false, "GROUP_NAME");
        public final static Property Pid = new Property(6, int.class, "Pid", false, "PID");
        public final static Property IsSelected = new Property(7, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public GroupArrayBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GroupArrayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is prepended, so a repeated call on an existing
        // table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ARRAY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALL_CHILD_ID\" TEXT," + // 1: AllChildID
                "\"CALL_CODE\" INTEGER NOT NULL ," + // 2: CallCode
                "\"CHILD_ID\" TEXT," + // 3: ChildID
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 4: GroupID
                "\"GROUP_NAME\" TEXT," + // 5: GroupName
                "\"PID\" INTEGER NOT NULL ," + // 6: Pid
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 7: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ARRAY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupArrayBean entity) {
        // Clearing first means that every parameter skipped below, whether the null id or any null
        // string, is bound as NULL. It then cannot keep a value from an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite's AUTOINCREMENT assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String AllChildID = entity.getAllChildID();
        // The three String fields are bound only when non-null because their TEXT columns accept
        // NULL. The NOT NULL integer columns are bound unconditionally.
        if (AllChildID != null) {
            stmt.bindString(2, AllChildID);
        }
        stmt.bindLong(3, entity.getCallCode());
 
        String ChildID = entity.getChildID();
        if (ChildID != null) {
            stmt.bindString(4, ChildID);
        }
        stmt.bindLong(5, entity.getGroupID());
 
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(6, GroupName);
        }
        stmt.bindLong(7, entity.getPid());
        stmt.bindLong(8, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupArrayBean entity) {
        // Applies the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. Any change must be made to both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String AllChildID = entity.getAllChildID();
        if (AllChildID != null) {
            stmt.bindString(2, AllChildID);
        }
        stmt.bindLong(3, entity.getCallCode());
 
        String ChildID = entity.getChildID();
        if (ChildID != null) {
            stmt.bindString(4, ChildID);
        }
        stmt.bindLong(5, entity.getGroupID());
 
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(6, GroupName);
        }
        stmt.bindLong(7, entity.getPid());
        stmt.bindLong(8, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. With offset 0 the key is
        // column 0, and a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupArrayBean readEntity(Cursor cursor, int offset) {
        // Only the nullable columns, id and the three TEXT columns, are checked with isNull
        // because the rest are NOT NULL in the schema. isSelected is true for any non-zero stored
        // value.
        GroupArrayBean entity = new GroupArrayBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AllChildID
            cursor.getLong(offset + 2), // CallCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ChildID
            cursor.getLong(offset + 4), // GroupID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // GroupName
            cursor.getInt(offset + 6), // Pid
            cursor.getShort(offset + 7) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupArrayBean entity, int offset) {
        // Refills an existing entity in place from the same offsets and overwrites every field.
        // NULLs in the row therefore replace earlier non-null values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAllChildID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCallCode(cursor.getLong(offset + 2));
        entity.setChildID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupID(cursor.getLong(offset + 4));
        entity.setGroupName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPid(cursor.getInt(offset + 6));
        entity.setIsSelected(cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupArrayBean entity, long rowId) {
        // Copies the inserted row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupArrayBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupArrayBean entity) {
        // Requires a non-null entity, unlike getKey. A null id means the entity has not been
        // inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
