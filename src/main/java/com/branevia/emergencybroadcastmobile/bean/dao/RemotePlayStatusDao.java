/*
 * Maps RemotePlayStatus objects to the REMOTE_PLAY_STATUS table through greenDAO's AbstractDao,
 * storing RemoteID in the "_id" INTEGER PRIMARY KEY column. The bindValues overloads write all
 * four fields, the key included, into statements. readKey and the readEntity overloads read rows
 * back by cursor offset. After an insert, updateKeyAfterInsert copies the SQLite row id into the
 * entity, and getKey hands it to the base class.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RemotePlayStatusDao extends AbstractDao<RemotePlayStatus, Long> {

    public static final String TABLENAME = "REMOTE_PLAY_STATUS";

    /**
     * Properties of entity RemotePlayStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals fix the column order: the bind index is ordinal+1 and the cursor index is
         * offset+ordinal, so Volume (3) binds at 4 and reads at offset+3. RemoteID is the only
         * property flagged as primary key.
         */
        public final static Property RemoteID = new Property(0, long.class, "RemoteID", true, "_id");
        public final static Property PlayStatus = new Property(1, String.class, "PlayStatus", false, "PLAY_STATUS");
        public final static Property TaskID = new Property(2, String.class, "TaskID", false, "TASK_ID");
        public final static Property Volume = new Property(3, int.class, "Volume", false, "VOLUME");
    }


    public RemotePlayStatusDao(DaoConfig config) {
        super(config);
    }

    public RemotePlayStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias of the row id, so the rowId later
        // passed to updateKeyAfterInsert equals _id.
        db.execSQL("CREATE TABLE " + constraint + "\"REMOTE_PLAY_STATUS\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: RemoteID
                "\"PLAY_STATUS\" TEXT," + // 1: PlayStatus
                "\"TASK_ID\" TEXT," + // 2: TaskID
                "\"VOLUME\" INTEGER NOT NULL );"); // 3: Volume
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMOTE_PLAY_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RemotePlayStatus entity) {
        // Clearing first keeps a reused statement from carrying an earlier entity's PlayStatus or
        // TaskID when the current one is null, so those columns get SQL NULL.
        stmt.clearBindings();

        // The key is bound from a primitive long, so an entity whose RemoteID was never set writes
        // _id 0 rather than letting SQLite choose one.
        stmt.bindLong(1, entity.getRemoteID());

        String PlayStatus = entity.getPlayStatus();
        if (PlayStatus != null) {
            stmt.bindString(2, PlayStatus);
        }

        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(3, TaskID);
        }
        stmt.bindLong(4, entity.getVolume());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RemotePlayStatus entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getRemoteID());

        String PlayStatus = entity.getPlayStatus();
        if (PlayStatus != null) {
            stmt.bindString(2, PlayStatus);
        }

        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(3, TaskID);
        }
        stmt.bindLong(4, entity.getVolume());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row at offset.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RemotePlayStatus readEntity(Cursor cursor, int offset) {
        RemotePlayStatus entity = new RemotePlayStatus( //
                cursor.getLong(offset + 0), // RemoteID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PlayStatus
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TaskID
                cursor.getInt(offset + 3) // Volume
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RemotePlayStatus entity, int offset) {
        entity.setRemoteID(cursor.getLong(offset + 0));
        entity.setPlayStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVolume(cursor.getInt(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(RemotePlayStatus entity, long rowId) {
        // Writes the new row id back into the entity and returns it as the key. An entity bound
        // with RemoteID 42 gets row id 42, so its RemoteID stays 42.
        entity.setRemoteID(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(RemotePlayStatus entity) {
        // Returns null only for a null entity. Otherwise the primitive id is boxed, so 0 comes
        // back as a real key.
        if (entity != null) {
            return entity.getRemoteID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RemotePlayStatus entity) {
        // Throws on every call, whatever entity is passed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
