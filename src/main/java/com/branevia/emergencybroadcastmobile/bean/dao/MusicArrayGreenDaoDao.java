/*
 * Maps MusicArrayGreenDao objects to and from rows of the MUSIC_ARRAY_GREEN_DAO table through
 * greenDAO's AbstractDao, with no primary key. createTable and dropTable issue the DDL. The
 * bindValues overloads copy an entity's six fields into a statement, and the readEntity overloads
 * copy a cursor row back. The Properties ordinals fix one column order that the DDL, every bind
 * index and every cursor offset share. The key methods return null or false, so no key is ever
 * read from a row or written back after an insert.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MusicArrayGreenDaoDao extends AbstractDao<MusicArrayGreenDao, Void> {

    public static final String TABLENAME = "MUSIC_ARRAY_GREEN_DAO";

    /**
     * Properties of entity MusicArrayGreenDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each column's place. bindValues uses ordinal+1 as the 1-based SQL
         * parameter, and readEntity reads cursor offset+ordinal. So DirID (ordinal 2) binds at 3
         * and reads at offset+2. No property is flagged as primary key.
         */
        public final static Property AudioId = new Property(0, int.class, "AudioId", false, "AUDIO_ID");
        public final static Property AudioName = new Property(1, String.class, "AudioName", false, "AUDIO_NAME");
        public final static Property DirID = new Property(2, int.class, "DirID", false, "DIR_ID");
        public final static Property Duration = new Property(3, int.class, "Duration", false, "DURATION");
        public final static Property Status = new Property(4, int.class, "Status", false, "STATUS");
        public final static Property IsSelected = new Property(5, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public MusicArrayGreenDaoDao(DaoConfig config) {
        super(config);
    }

    public MusicArrayGreenDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index, so a repeated call with ifNotExists
        // true leaves both in place instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ARRAY_GREEN_DAO\" (" +
                "\"AUDIO_ID\" INTEGER NOT NULL ," + // 0: AudioId
                "\"AUDIO_NAME\" TEXT," + // 1: AudioName
                "\"DIR_ID\" INTEGER NOT NULL ," + // 2: DirID
                "\"DURATION\" INTEGER NOT NULL ," + // 3: Duration
                "\"STATUS\" INTEGER NOT NULL ," + // 4: Status
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 5: isSelected
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MUSIC_ARRAY_GREEN_DAO_AUDIO_ID" +
                " ON MUSIC_ARRAY_GREEN_DAO" +
                " (\"AUDIO_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_ARRAY_GREEN_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicArrayGreenDao entity) {
        // Clearing first matters because a null AudioName is never bound. Without it, a reused
        // statement would keep the previous entity's name in parameter 2 instead of SQL NULL.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getAudioId());

        String AudioName = entity.getAudioName();
        if (AudioName != null) {
            stmt.bindString(2, AudioName);
        }
        stmt.bindLong(3, entity.getDirID());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getStatus());
        // The boolean is stored as 1 or 0 in the INTEGER NOT NULL column.
        stmt.bindLong(6, entity.getIsSelected() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicArrayGreenDao entity) {
        // Same bindings as the DatabaseStatement overload, but against Android's SQLiteStatement;
        // the two must change together.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getAudioId());

        String AudioName = entity.getAudioName();
        if (AudioName != null) {
            stmt.bindString(2, AudioName);
        }
        stmt.bindLong(3, entity.getDirID());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getIsSelected() ? 1L : 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so the key type is Void and nothing is read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public MusicArrayGreenDao readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the row starting at offset. An SQL NULL name stays null, and
        // IS_SELECTED becomes true for any non-zero value, so a stored 1 gives true and 0 gives
        // false.
        MusicArrayGreenDao entity = new MusicArrayGreenDao( //
                cursor.getInt(offset + 0), // AudioId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AudioName
                cursor.getInt(offset + 2), // DirID
                cursor.getInt(offset + 3), // Duration
                cursor.getInt(offset + 4), // Status
                cursor.getShort(offset + 5) != 0 // isSelected
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MusicArrayGreenDao entity, int offset) {
        // Overwrites every field of an existing entity from the row, with the same null and
        // boolean rules as the constructing form.
        entity.setAudioId(cursor.getInt(offset + 0));
        entity.setAudioName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDirID(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setIsSelected(cursor.getShort(offset + 5) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(MusicArrayGreenDao entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(MusicArrayGreenDao entity) {
        return null;
    }

    @Override
    public boolean hasKey(MusicArrayGreenDao entity) {
        // Always false, as these entities carry no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
