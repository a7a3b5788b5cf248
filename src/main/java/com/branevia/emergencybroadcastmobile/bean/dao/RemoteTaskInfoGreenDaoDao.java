/*
 * Maps RemoteTaskInfoGreenDao entities to the REMOTE_TASK_INFO_GREEN_DAO SQLite table for
 * greenDAO's AbstractDao, which drives all reads and writes through the overrides here. The
 * 27-column order set in createTable is the shared index scheme: column n is bound at statement
 * slot n+1 by both bindValues overloads, read at cursor position offset+n by readKey and both
 * readEntity overloads, and given ordinal n in Properties. The primary key RemoteID sits at index
 * 11 rather than first, so every place that touches it uses 11 or slot 12. Text fields are
 * nullable, while ints and booleans are stored in NOT NULL integer columns.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RemoteTaskInfoGreenDaoDao extends AbstractDao<RemoteTaskInfoGreenDao, Long> {

    /**
     * Must match the table name in createTable and dropTable, which repeat it as a literal rather
     * than using this constant.
     */
    public static final String TABLENAME = "REMOTE_TASK_INFO_GREEN_DAO";

    public RemoteTaskInfoGreenDaoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors pass the config to AbstractDao; this one also attaches the DAO to a
     * DaoSession.
     */
    public RemoteTaskInfoGreenDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Issues one CREATE TABLE statement. With ifNotExists true, an existing table is left as it
     * is, whatever its columns; with false, an existing table makes execSQL fail. Reordering
     * columns here shifts every index used below, so the binding, the reading and the Properties
     * ordinals must change with it.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"REMOTE_TASK_INFO_GREEN_DAO\" (" + //
                "\"END_POINT_GROUP_IDS\" TEXT," + // 0: EndPointGroupIDs
                "\"END_POINT_IDS\" TEXT," + // 1: EndPointIDs
                "\"MD5_FILE\" TEXT," + // 2: MD5File
                "\"MUSIC_GROUP_IDS\" TEXT," + // 3: MusicGroupIDs
                "\"MUSIC_IDS\" TEXT," + // 4: MusicIDs
                "\"TASK_NAME\" TEXT," + // 5: TaskName
                "\"TASK_ID\" TEXT," + // 6: TaskID
                "\"SONG_NAME\" TEXT," + // 7: songName
                "\"TTS_CONTEXT\" TEXT," + // 8: tts_context
                "\"PLAY_STATUS\" TEXT," + // 9: playStatus
                "\"PLAY_MODEL\" TEXT," + // 10: play_model
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 11: RemoteID
                "\"TASK_TYPE\" TEXT," + // 12: TaskType
                "\"VOLUME\" INTEGER NOT NULL ," + // 13: Volume
                "\"PRIORITY\" INTEGER NOT NULL ," + // 14: Priority
                "\"TTS_VOICE\" TEXT," + // 15: tts_voice
                "\"TTS_TIMES\" INTEGER NOT NULL ," + // 16: tts_times
                "\"TTS_SPEED\" INTEGER NOT NULL ," + // 17: tts_speed
                "\"DISPLAY_PROP\" INTEGER NOT NULL ," + // 18: display_prop
                "\"STAY_TIME\" INTEGER NOT NULL ," + // 19: stay_time
                "\"ENABLE_LED\" INTEGER NOT NULL ," + // 20: enable_led
                "\"ENABLE_PLAY\" INTEGER NOT NULL ," + // 21: enable_play
                "\"PLAY_SONG_POSITION\" INTEGER NOT NULL ," + // 22: playSongPosition
                "\"SONG_NUM\" INTEGER NOT NULL ," + // 23: songNum
                "\"IS_DELETE_STATUS\" INTEGER NOT NULL ," + // 24: isDeleteStatus
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 25: isSelect
                "\"COVER_INDEX\" INTEGER NOT NULL );"); // 26: coverIndex
    }

    /**
     * Drops the table with all its rows; with ifExists false, a missing table makes execSQL fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMOTE_TASK_INFO_GREEN_DAO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database wrapper.
     * Slots are 1-based, so column n from createTable goes to slot n+1: TaskType, column 12, is
     * bound at slot 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RemoteTaskInfoGreenDao entity) {
        // Clearing first makes each skipped null string end up as SQL NULL; without it, a reused
        // statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        String EndPointGroupIDs = entity.getEndPointGroupIDs();
        if (EndPointGroupIDs != null) {
            stmt.bindString(1, EndPointGroupIDs);
        }

        String EndPointIDs = entity.getEndPointIDs();
        if (EndPointIDs != null) {
            stmt.bindString(2, EndPointIDs);
        }

        String MD5File = entity.getMD5File();
        if (MD5File != null) {
            stmt.bindString(3, MD5File);
        }

        String MusicGroupIDs = entity.getMusicGroupIDs();
        if (MusicGroupIDs != null) {
            stmt.bindString(4, MusicGroupIDs);
        }

        String MusicIDs = entity.getMusicIDs();
        if (MusicIDs != null) {
            stmt.bindString(5, MusicIDs);
        }

        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(6, TaskName);
        }

        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(7, TaskID);
        }

        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(8, songName);
        }

        String tts_context = entity.getTts_context();
        if (tts_context != null) {
            stmt.bindString(9, tts_context);
        }

        String playStatus = entity.getPlayStatus();
        if (playStatus != null) {
            stmt.bindString(10, playStatus);
        }

        String play_model = entity.getPlay_model();
        if (play_model != null) {
            stmt.bindString(11, play_model);
        }
        // The key is always bound because RemoteID is a primitive long, so the stored row id is
        // the entity's own value rather than one SQLite picks, and a plain insert of a second
        // entity with the same RemoteID fails on the primary key constraint.
        stmt.bindLong(12, entity.getRemoteID());

        String TaskType = entity.getTaskType();
        if (TaskType != null) {
            stmt.bindString(13, TaskType);
        }
        // Primitive int fields have no null state, so they are always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(14, entity.getVolume());
        stmt.bindLong(15, entity.getPriority());

        String tts_voice = entity.getTts_voice();
        if (tts_voice != null) {
            stmt.bindString(16, tts_voice);
        }
        stmt.bindLong(17, entity.getTts_times());
        stmt.bindLong(18, entity.getTts_speed());
        stmt.bindLong(19, entity.getDisplay_prop());
        stmt.bindLong(20, entity.getStay_time());
        stmt.bindLong(21, entity.getEnable_led());
        stmt.bindLong(22, entity.getEnable_play());
        stmt.bindLong(23, entity.getPlaySongPosition());
        stmt.bindLong(24, entity.getSongNum());
        // Booleans are stored as 1 or 0 in INTEGER columns; readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(25, entity.getIsDeleteStatus() ? 1L : 0L);
        stmt.bindLong(26, entity.getIsSelect() ? 1L : 0L);
        stmt.bindLong(27, entity.getCoverIndex());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement path;
     * the two must stay identical, or rows written through one path would differ from rows written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RemoteTaskInfoGreenDao entity) {
        stmt.clearBindings();

        String EndPointGroupIDs = entity.getEndPointGroupIDs();
        if (EndPointGroupIDs != null) {
            stmt.bindString(1, EndPointGroupIDs);
        }

        String EndPointIDs = entity.getEndPointIDs();
        if (EndPointIDs != null) {
            stmt.bindString(2, EndPointIDs);
        }

        String MD5File = entity.getMD5File();
        if (MD5File != null) {
            stmt.bindString(3, MD5File);
        }

        String MusicGroupIDs = entity.getMusicGroupIDs();
        if (MusicGroupIDs != null) {
            stmt.bindString(4, MusicGroupIDs);
        }

        String MusicIDs = entity.getMusicIDs();
        if (MusicIDs != null) {
            stmt.bindString(5, MusicIDs);
        }

        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(6, TaskName);
        }

        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(7, TaskID);
        }

        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(8, songName);
        }

        String tts_context = entity.getTts_context();
        if (tts_context != null) {
            stmt.bindString(9, tts_context);
        }

        String playStatus = entity.getPlayStatus();
        if (playStatus != null) {
            stmt.bindString(10, playStatus);
        }

        String play_model = entity.getPlay_model();
        if (play_model != null) {
            stmt.bindString(11, play_model);
        }
        stmt.bindLong(12, entity.getRemoteID());

        String TaskType = entity.getTaskType();
        if (TaskType != null) {
            stmt.bindString(13, TaskType);
        }
        stmt.bindLong(14, entity.getVolume());
        stmt.bindLong(15, entity.getPriority());

        String tts_voice = entity.getTts_voice();
        if (tts_voice != null) {
            stmt.bindString(16, tts_voice);
        }
        stmt.bindLong(17, entity.getTts_times());
        stmt.bindLong(18, entity.getTts_speed());
        stmt.bindLong(19, entity.getDisplay_prop());
        stmt.bindLong(20, entity.getStay_time());
        stmt.bindLong(21, entity.getEnable_led());
        stmt.bindLong(22, entity.getEnable_play());
        stmt.bindLong(23, entity.getPlaySongPosition());
        stmt.bindLong(24, entity.getSongNum());
        stmt.bindLong(25, entity.getIsDeleteStatus() ? 1L : 0L);
        stmt.bindLong(26, entity.getIsSelect() ? 1L : 0L);
        stmt.bindLong(27, entity.getCoverIndex());
    }

    /**
     * Reads only the key column, which at offset 0 is cursor column 11, the twelfth column;
     * getLong is called without a null test because the column is NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 11);
    }

    @Override
    public RemoteTaskInfoGreenDao readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor row starting at offset, passing the values in column
        // order 0 to 26, so they must line up with the entity constructor's parameter order.
        // Nullable text columns are tested with isNull, so that SQL NULL becomes Java null, while
        // integer columns are read directly. With offset 0, for example, the key comes from column
        // 11 and Volume from column 13.
        RemoteTaskInfoGreenDao entity = new RemoteTaskInfoGreenDao( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // EndPointGroupIDs
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // EndPointIDs
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MD5File
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // MusicGroupIDs
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MusicIDs
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // TaskName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // TaskID
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // songName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tts_context
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // playStatus
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // play_model
                cursor.getLong(offset + 11), // RemoteID
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // TaskType
                cursor.getInt(offset + 13), // Volume
                cursor.getInt(offset + 14), // Priority
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tts_voice
                cursor.getInt(offset + 16), // tts_times
                cursor.getInt(offset + 17), // tts_speed
                cursor.getInt(offset + 18), // display_prop
                cursor.getInt(offset + 19), // stay_time
                cursor.getInt(offset + 20), // enable_led
                cursor.getInt(offset + 21), // enable_play
                cursor.getInt(offset + 22), // playSongPosition
                cursor.getInt(offset + 23), // songNum
                cursor.getShort(offset + 24) != 0, // isDeleteStatus
                cursor.getShort(offset + 25) != 0, // isSelect
                cursor.getInt(offset + 26) // coverIndex
        );
        return entity;
    }

    /**
     * Refills an existing entity in place from the same cursor layout; every field is set, so none
     * of the entity's earlier values survive.
     */
    @Override
    public void readEntity(Cursor cursor, RemoteTaskInfoGreenDao entity, int offset) {
        entity.setEndPointGroupIDs(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEndPointIDs(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMD5File(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMusicGroupIDs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMusicIDs(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaskName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTaskID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSongName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTts_context(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlayStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlay_model(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemoteID(cursor.getLong(offset + 11));
        entity.setTaskType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVolume(cursor.getInt(offset + 13));
        entity.setPriority(cursor.getInt(offset + 14));
        entity.setTts_voice(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTts_times(cursor.getInt(offset + 16));
        entity.setTts_speed(cursor.getInt(offset + 17));
        entity.setDisplay_prop(cursor.getInt(offset + 18));
        entity.setStay_time(cursor.getInt(offset + 19));
        entity.setEnable_led(cursor.getInt(offset + 20));
        entity.setEnable_play(cursor.getInt(offset + 21));
        entity.setPlaySongPosition(cursor.getInt(offset + 22));
        entity.setSongNum(cursor.getInt(offset + 23));
        // The != 0 test mirrors the 1/0 binding: a stored 1 gives true and 0 gives false.
        entity.setIsDeleteStatus(cursor.getShort(offset + 24) != 0);
        entity.setIsSelect(cursor.getShort(offset + 25) != 0);
        entity.setCoverIndex(cursor.getInt(offset + 26));
     }

    /**
     * Receives the row id SQLite reports after an insert. Because _id is an INTEGER PRIMARY KEY it
     * is the rowid, so this equals the RemoteID that was bound, and the entity is set to the value
     * it already had; the id is also returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(RemoteTaskInfoGreenDao entity, long rowId) {
        entity.setRemoteID(rowId);
        return rowId;
    }

    /**
     * Boxes the primitive RemoteID; only a null entity gives null, so an entity that was never
     * inserted still reports its current RemoteID.
     */
    @Override
    public Long getKey(RemoteTaskInfoGreenDao entity) {
        if (entity != null) {
            return entity.getRemoteID();
        }
        else {
            return null;
        }
    }

    /**
     * Throws for every entity: with a primitive long key there is no unset state, so the key
     * cannot show whether an entity already has a row.
     */
    @Override
    public boolean hasKey(RemoteTaskInfoGreenDao entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
     }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column descriptors for building queries. Each ordinal equals the column index in
     * createTable, each Java type matches what bindValues and readEntity use, and only RemoteID is
     * flagged as the primary key, mapped to _id.
     */
    public static class Properties {
        public final static Property EndPointGroupIDs = new Property(0, String.class, "EndPointGroupIDs", false, "END_POINT_GROUP_IDS");
        public final static Property EndPointIDs = new Property(1, String.class, "EndPointIDs", false, "END_POINT_IDS");
        public final static Property MD5File = new Property(2, String.class, "MD5File", false, "MD5_FILE");
        public final static Property MusicGroupIDs = new Property(3, String.class, "MusicGroupIDs", false, "MUSIC_GROUP_IDS");
        public final static Property MusicIDs = new Property(4, String.class, "MusicIDs", false, "MUSIC_IDS");
        public final static Property TaskName = new Property(5, String.class, "TaskName", false, "TASK_NAME");
        public final static Property TaskID = new Property(6, String.class, "TaskID", false, "TASK_ID");
        public final static Property SongName = new Property(7, String.class, "songName", false, "SONG_NAME");
        public final static Property Tts_context = new Property(8, String.class, "tts_context", false, "TTS_CONTEXT");
        public final static Property PlayStatus = new Property(9, String.class, "playStatus", false, "PLAY_STATUS");
        public final static Property Play_model = new Property(10, String.class, "play_model", false, "PLAY_MODEL");
        public final static Property RemoteID = new Property(11, long.class, "RemoteID", true, "_id");
        public final static Property TaskType = new Property(12, String.class, "TaskType", false, "TASK_TYPE");
        public final static Property Volume = new Property(13, int.class, "Volume", false, "VOLUME");
        public final static Property Priority = new Property(14, int.class, "Priority", false, "PRIORITY");
        public final static Property Tts_voice = new Property(15, String.class, "tts_voice", false, "TTS_VOICE");
        public final static Property Tts_times = new Property(16, int.class, "tts_times", false, "TTS_TIMES");
        public final static Property Tts_speed = new Property(17, int.class, "tts_speed", false, "TTS_SPEED");
        public final static Property Display_prop = new Property(18, int.class, "display_prop", false, "DISPLAY_PROP");
        public final static Property Stay_time = new Property(19, int.class, "stay_time", false, "STAY_TIME");
        public final static Property Enable_led = new Property(20, int.class, "enable_led", false, "ENABLE_LED");
        public final static Property Enable_play = new Property(21, int.class, "enable_play", false, "ENABLE_PLAY");
        public final static Property PlaySongPosition = new Property(22, int.class, "playSongPosition", false, "PLAY_SONG_POSITION");
        public final static Property SongNum = new Property(23, int.class, "songNum", false, "SONG_NUM");
        /**
         * Declared boolean although stored as INTEGER; the 1/0 conversion happens in bindValues
         * and readEntity.
         */
        public final static Property IsDeleteStatus = new Property(24, boolean.class, "isDeleteStatus", false, "IS_DELETE_STATUS");
        public final static Property IsSelect = new Property(25, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property CoverIndex = new Property(26, int.class, "coverIndex", false, "COVER_INDEX");
    }

}
