/*
 * Copies DirArrayGreenDao objects to and from a four-column table. bindValues fills statement
 * slots 1 to 4 from the getters, and both readEntity forms read the same columns back from a
 * cursor. The column order in Properties, createTable, bindValues and readEntity therefore has to
 * stay aligned.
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
 * DAO for table "DIR_ARRAY_GREEN_DAO". The key type is Void, as for MusicArrayGreenDaoDao: the
 * table has no primary key column, so rows are only inserted, listed and deleted all at once.
 */
public class DirArrayGreenDaoDao extends AbstractDao<DirArrayGreenDao, Void> {

    public static final String TABLENAME = "DIR_ARRAY_GREEN_DAO";

    /**
     * Properties of entity DirArrayGreenDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column's position, which equals the bind slot minus one and the
         * cursor offset; false on every property means none is the primary key.
         */
        public final static Property DirID = new Property(0, int.class, "DirID", false, "DIR_ID");
        public final static Property DirName = new Property(1, String.class, "DirName", false, "DIR_NAME");
        public final static Property DirAudioTime = new Property(2, int.class, "DirAudioTime", false, "DIR_AUDIO_TIME");
        public final static Property IsSelected = new Property(3, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public DirArrayGreenDaoDao(DaoConfig config) {
        super(config);
    }

    public DirArrayGreenDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is, so editing the columns here does
        // not change a table already on the device.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIR_ARRAY_GREEN_DAO\" (" +
                "\"DIR_ID\" INTEGER NOT NULL ," + // 0: DirID
                "\"DIR_NAME\" TEXT," + // 1: DirName
                "\"DIR_AUDIO_TIME\" INTEGER NOT NULL ," + // 2: DirAudioTime
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 3: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIR_ARRAY_GREEN_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DirArrayGreenDao entity) {
        // The statement is reused, so clearing first keeps a null DirName from carrying the
        // previous entity's name; with the slot unbound, it is stored as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDirID());

        String DirName = entity.getDirName();
        if (DirName != null) {
            stmt.bindString(2, DirName);
        }
        stmt.bindLong(3, entity.getDirAudioTime());
        // The boolean is stored as 1 or 0 and read back as true for any nonzero value.
        stmt.bindLong(4, entity.getIsSelected() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DirArrayGreenDao entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDirID());

        String DirName = entity.getDirName();
        if (DirName != null) {
            stmt.bindString(2, DirName);
        }
        stmt.bindLong(3, entity.getDirAudioTime());
        stmt.bindLong(4, entity.getIsSelected() ? 1L : 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so every row yields a null key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public DirArrayGreenDao readEntity(Cursor cursor, int offset) {
        // A NULL DIR_NAME stays null, while the NOT NULL columns are read directly, e.g. a row (5,
        // "News", 120, 1) gives DirID 5, audio time 120 and selected true.
        DirArrayGreenDao entity = new DirArrayGreenDao( //
                cursor.getInt(offset + 0), // DirID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DirName
                cursor.getInt(offset + 2), // DirAudioTime
                cursor.getShort(offset + 3) != 0 // isSelected
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DirArrayGreenDao entity, int offset) {
        // Same mapping as above, written into an existing object instead of a new one.
        entity.setDirID(cursor.getInt(offset + 0));
        entity.setDirName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDirAudioTime(cursor.getInt(offset + 2));
        entity.setIsSelected(cursor.getShort(offset + 3) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DirArrayGreenDao entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(DirArrayGreenDao entity) {
        return null;
    }

    @Override
    public boolean hasKey(DirArrayGreenDao entity) {
        // Without a key, an entity here can't be loaded, updated or deleted on its own by key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
