/*
 * Maps TerminalBean objects to and from rows of the SQLite table TERMINAL_BEAN through greenDAO's
 * AbstractDao, keyed by a nullable Long held in the "_id" column. Every layer uses the same
 * 31-column order: the Properties ordinals, the CREATE TABLE column list, the statement bind
 * positions (ordinal plus one) and the cursor offsets read back (offset plus ordinal). createTable
 * and dropTable manage the schema. Both bindValues overloads copy an entity into an insert or
 * update statement. Both readEntity methods turn a cursor row into an entity, and the key methods
 * let the base class learn and reuse the row id after an insert.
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
 * The type arguments fix the entity class and the Java type of its primary key. That Long key type
 * is what readKey, getKey and updateKeyAfterInsert return.
 */
public class TerminalBeanDao extends AbstractDao<TerminalBean, Long> {

    /**
     * createTable and dropTable spell out this table name in their own SQL instead of using the
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "TERMINAL_BEAN";

    /**
     * Properties of entity TerminalBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are the ordinal, the Java type, the property name, the
         * primary-key flag and the column name. Id is the only property flagged as primary key,
         * and it maps to "_id". Each ordinal must equal the cursor offset used for that field in
         * readEntity and its bind index minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlarmChannel = new Property(1, String.class, "AlarmChannel", false, "ALARM_CHANNEL");
        public final static Property Brightness = new Property(2, String.class, "Brightness", false, "BRIGHTNESS");
        public final static Property CallCode = new Property(3, String.class, "CallCode", false, "CALL_CODE");
        public final static Property EQ0 = new Property(4, String.class, "EQ0", false, "EQ0");
        public final static Property EQ1 = new Property(5, String.class, "EQ1", false, "EQ1");
        public final static Property EQ2 = new Property(6, String.class, "EQ2", false, "EQ2");
        public final static Property EQ3 = new Property(7, String.class, "EQ3", false, "EQ3");
        public final static Property EQ4 = new Property(8, String.class, "EQ4", false, "EQ4");
        public final static Property EndpointMac = new Property(9, String.class, "EndpointMac", false, "ENDPOINT_MAC");
        /**
         * This is the first primitive-typed property. Each int or long property here maps to a NOT
         * NULL INTEGER column and is bound without a null check, while the String and Long
         * properties may be stored as NULL.
         */
        public final static Property DisableFlag = new Property(10, int.class, "DisableFlag", false, "DISABLE_FLAG");
        public final static Property EightZone = new Property(11, int.class, "EightZone", false, "EIGHT_ZONE");
        public final static Property EnableFlag = new Property(12, int.class, "EnableFlag", false, "ENABLE_FLAG");
        /**
         * EndpointID is the only long among the non-key properties, so it is bound and read as a
         * 64-bit value rather than through getInt.
         */
        public final static Property EndpointID = new Property(13, long.class, "EndpointID", false, "ENDPOINT_ID");
        public final static Property EndpointName = new Property(14, String.class, "EndpointName", false, "ENDPOINT_NAME");
        public final static Property EndpointType = new Property(15, int.class, "EndpointType", false, "ENDPOINT_TYPE");
        public final static Property EndpointVersion = new Property(16, String.class, "EndpointVersion", false, "ENDPOINT_VERSION");
        public final static Property FreezeEndTime = new Property(17, String.class, "FreezeEndTime", false, "FREEZE_END_TIME");
        public final static Property FreezeStartTime = new Property(18, String.class, "FreezeStartTime", false, "FREEZE_START_TIME");
        public final static Property LightModeID = new Property(19, String.class, "LightModeID", false, "LIGHT_MODE_ID");
        public final static Property PowerControl = new Property(20, String.class, "PowerControl", false, "POWER_CONTROL");
        public final static Property ProxyServerID = new Property(21, String.class, "ProxyServerID", false, "PROXY_SERVER_ID");
        public final static Property ProxyServerIP = new Property(22, String.class, "ProxyServerIP", false, "PROXY_SERVER_IP");
        public final static Property ProxyServerName = new Property(23, String.class, "ProxyServerName", false, "PROXY_SERVER_NAME");
        public final static Property ShortOutput = new Property(24, String.class, "ShortOutput", false, "SHORT_OUTPUT");
        public final static Property Status = new Property(25, int.class, "Status", false, "STATUS");
        public final static Property TaskID = new Property(26, String.class, "TaskID", false, "TASK_ID");
        public final static Property TaskName = new Property(27, String.class, "TaskName", false, "TASK_NAME");
        public final static Property TaskType = new Property(28, int.class, "TaskType", false, "TASK_TYPE");
        public final static Property TimeMode = new Property(29, String.class, "TimeMode", false, "TIME_MODE");
        public final static Property Volume = new Property(30, int.class, "Volume", false, "VOLUME");
    }


    /**
     * Builds the DAO without a session, so the base class receives only the table configuration.
     */
    public TerminalBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the configuration.
     */
    public TerminalBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "TERMINAL_BEAN".
        // Repeated calls then succeed without error when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid alias, so inserting a NULL id
        // gets a fresh row id. The NOT NULL columns match exactly the primitive properties that
        // readEntity reads without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"TERMINAL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALARM_CHANNEL\" TEXT," + // 1: AlarmChannel
                "\"BRIGHTNESS\" TEXT," + // 2: Brightness
                "\"CALL_CODE\" TEXT," + // 3: CallCode
                "\"EQ0\" TEXT," + // 4: EQ0
                "\"EQ1\" TEXT," + // 5: EQ1
                "\"EQ2\" TEXT," + // 6: EQ2
                "\"EQ3\" TEXT," + // 7: EQ3
                "\"EQ4\" TEXT," + // 8: EQ4
                "\"ENDPOINT_MAC\" TEXT," + // 9: EndpointMac
                "\"DISABLE_FLAG\" INTEGER NOT NULL ," + // 10: DisableFlag
                "\"EIGHT_ZONE\" INTEGER NOT NULL ," + // 11: EightZone
                "\"ENABLE_FLAG\" INTEGER NOT NULL ," + // 12: EnableFlag
                "\"ENDPOINT_ID\" INTEGER NOT NULL ," + // 13: EndpointID
                "\"ENDPOINT_NAME\" TEXT," + // 14: EndpointName
                "\"ENDPOINT_TYPE\" INTEGER NOT NULL ," + // 15: EndpointType
                "\"ENDPOINT_VERSION\" TEXT," + // 16: EndpointVersion
                "\"FREEZE_END_TIME\" TEXT," + // 17: FreezeEndTime
                "\"FREEZE_START_TIME\" TEXT," + // 18: FreezeStartTime
                "\"LIGHT_MODE_ID\" TEXT," + // 19: LightModeID
                "\"POWER_CONTROL\" TEXT," + // 20: PowerControl
                "\"PROXY_SERVER_ID\" TEXT," + // 21: ProxyServerID
                "\"PROXY_SERVER_IP\" TEXT," + // 22: ProxyServerIP
                "\"PROXY_SERVER_NAME\" TEXT," + // 23: ProxyServerName
                "\"SHORT_OUTPUT\" TEXT," + // 24: ShortOutput
                "\"STATUS\" INTEGER NOT NULL ," + // 25: Status
                "\"TASK_ID\" TEXT," + // 26: TaskID
                "\"TASK_NAME\" TEXT," + // 27: TaskName
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 28: TaskType
                "\"TIME_MODE\" TEXT," + // 29: TimeMode
                "\"VOLUME\" INTEGER NOT NULL );"); // 30: Volume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without the IF EXISTS clause, SQLite reports an error when the table is missing, and
        // execSQL raises it to the caller.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TERMINAL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TerminalBean entity) {
        // Clearing resets every parameter to NULL, so a reused statement keeps no values from the
        // previous entity. This is what stores each skipped null field below as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so inserted as NULL, and SQLite then picks the row id that
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String AlarmChannel = entity.getAlarmChannel();
        if (AlarmChannel != null) {
            // Bind indexes are 1-based, so AlarmChannel with ordinal 1 goes to parameter 2. The
            // same ordinal-plus-one rule holds for every bind below.
            stmt.bindString(2, AlarmChannel);
        }
 
        String Brightness = entity.getBrightness();
        if (Brightness != null) {
            stmt.bindString(3, Brightness);
        }
 
        String CallCode = entity.getCallCode();
        if (CallCode != null) {
            stmt.bindString(4, CallCode);
        }
 
        String EQ0 = entity.getEQ0();
        if (EQ0 != null) {
            stmt.bindString(5, EQ0);
        }
 
        String EQ1 = entity.getEQ1();
        if (EQ1 != null) {
            stmt.bindString(6, EQ1);
        }
 
        String EQ2 = entity.getEQ2();
        if (EQ2 != null) {
            stmt.bindString(7, EQ2);
        }
 
        String EQ3 = entity.getEQ3();
        if (EQ3 != null) {
            stmt.bindString(8, EQ3);
        }
 
        String EQ4 = entity.getEQ4();
        if (EQ4 != null) {
            stmt.bindString(9, EQ4);
        }
 
        String EndpointMac = entity.getEndpointMac();
        if (EndpointMac != null) {
            stmt.bindString(10, EndpointMac);
        }
        // Primitive getters cannot return null, so the four values here are bound unconditionally
        // and widened to long. For example, a DisableFlag of 1 binds as 1L at parameter 11.
        stmt.bindLong(11, entity.getDisableFlag());
        stmt.bindLong(12, entity.getEightZone());
        stmt.bindLong(13, entity.getEnableFlag());
        // EndpointID has ordinal 13, so it binds at parameter 14 and keeps its full long value.
        stmt.bindLong(14, entity.getEndpointID());
 
        String EndpointName = entity.getEndpointName();
        if (EndpointName != null) {
            stmt.bindString(15, EndpointName);
        }
        // EndpointType sits between two nullable strings, so its bind is not grouped with the
        // other primitives. The position must still follow ordinal 15.
        stmt.bindLong(16, entity.getEndpointType());
 
        String EndpointVersion = entity.getEndpointVersion();
        if (EndpointVersion != null) {
            stmt.bindString(17, EndpointVersion);
        }
 
        String FreezeEndTime = entity.getFreezeEndTime();
        if (FreezeEndTime != null) {
            stmt.bindString(18, FreezeEndTime);
        }
 
        String FreezeStartTime = entity.getFreezeStartTime();
        if (FreezeStartTime != null) {
            stmt.bindString(19, FreezeStartTime);
        }
 
        String LightModeID = entity.getLightModeID();
        if (LightModeID != null) {
            stmt.bindString(20, LightModeID);
        }
 
        String PowerControl = entity.getPowerControl();
        if (PowerControl != null) {
            stmt.bindString(21, PowerControl);
        }
 
        String ProxyServerID = entity.getProxyServerID();
        if (ProxyServerID != null) {
            stmt.bindString(22, ProxyServerID);
        }
 
        String ProxyServerIP = entity.getProxyServerIP();
        if (ProxyServerIP != null) {
            stmt.bindString(23, ProxyServerIP);
        }
 
        String ProxyServerName = entity.getProxyServerName();
        if (ProxyServerName != null) {
            stmt.bindString(24, ProxyServerName);
        }
 
        String ShortOutput = entity.getShortOutput();
        if (ShortOutput != null) {
            stmt.bindString(25, ShortOutput);
        }
        // Status is bound unconditionally because its column is NOT NULL and its getter returns a
        // primitive.
        stmt.bindLong(26, entity.getStatus());
 
        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(27, TaskID);
        }
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(28, TaskName);
        }
        // TaskType with ordinal 28 binds at 29, between the nullable TaskName and TimeMode.
        stmt.bindLong(29, entity.getTaskType());
 
        String TimeMode = entity.getTimeMode();
        if (TimeMode != null) {
            stmt.bindString(30, TimeMode);
        }
        // Volume is the last column, with ordinal 30, so the statement must expose 31 parameters
        // in total. Adding a column means extending this overload, the SQLiteStatement overload
        // and both readEntity methods together.
        stmt.bindLong(31, entity.getVolume());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TerminalBean entity) {
        // Clearing here again turns each unbound nullable field into NULL instead of a value left
        // over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String AlarmChannel = entity.getAlarmChannel();
        if (AlarmChannel != null) {
            stmt.bindString(2, AlarmChannel);
        }
 
        String Brightness = entity.getBrightness();
        if (Brightness != null) {
            stmt.bindString(3, Brightness);
        }
 
        String CallCode = entity.getCallCode();
        if (CallCode != null) {
            stmt.bindString(4, CallCode);
        }
 
        String EQ0 = entity.getEQ0();
        if (EQ0 != null) {
            stmt.bindString(5, EQ0);
        }
 
        String EQ1 = entity.getEQ1();
        if (EQ1 != null) {
            stmt.bindString(6, EQ1);
        }
 
        String EQ2 = entity.getEQ2();
        if (EQ2 != null) {
            stmt.bindString(7, EQ2);
        }
 
        String EQ3 = entity.getEQ3();
        if (EQ3 != null) {
            stmt.bindString(8, EQ3);
        }
 
        String EQ4 = entity.getEQ4();
        if (EQ4 != null) {
            stmt.bindString(9, EQ4);
        }
 
        String EndpointMac = entity.getEndpointMac();
        if (EndpointMac != null) {
            stmt.bindString(10, EndpointMac);
        }
        // These unconditional primitive binds must match parameters 11 to 14 of the other
        // overload.
        stmt.bindLong(11, entity.getDisableFlag());
        stmt.bindLong(12, entity.getEightZone());
        stmt.bindLong(13, entity.getEnableFlag());
        stmt.bindLong(14, entity.getEndpointID());
 
        String EndpointName = entity.getEndpointName();
        if (EndpointName != null) {
            stmt.bindString(15, EndpointName);
        }
        stmt.bindLong(16, entity.getEndpointType());
 
        String EndpointVersion = entity.getEndpointVersion();
        if (EndpointVersion != null) {
            stmt.bindString(17, EndpointVersion);
        }
 
        String FreezeEndTime = entity.getFreezeEndTime();
        if (FreezeEndTime != null) {
            stmt.bindString(18, FreezeEndTime);
        }
 
        String FreezeStartTime = entity.getFreezeStartTime();
        if (FreezeStartTime != null) {
            stmt.bindString(19, FreezeStartTime);
        }
 
        String LightModeID = entity.getLightModeID();
        if (LightModeID != null) {
            stmt.bindString(20, LightModeID);
        }
 
        String PowerControl = entity.getPowerControl();
        if (PowerControl != null) {
            stmt.bindString(21, PowerControl);
        }
 
        String ProxyServerID = entity.getProxyServerID();
        if (ProxyServerID != null) {
            stmt.bindString(22, ProxyServerID);
        }
 
        String ProxyServerIP = entity.getProxyServerIP();
        if (ProxyServerIP != null) {
            stmt.bindString(23, ProxyServerIP);
        }
 
        String ProxyServerName = entity.getProxyServerName();
        if (ProxyServerName != null) {
            stmt.bindString(24, ProxyServerName);
        }
 
        String ShortOutput = entity.getShortOutput();
        if (ShortOutput != null) {
            stmt.bindString(25, ShortOutput);
        }
        stmt.bindLong(26, entity.getStatus());
 
        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(27, TaskID);
        }
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(28, TaskName);
        }
        stmt.bindLong(29, entity.getTaskType());
 
        String TimeMode = entity.getTimeMode();
        if (TimeMode != null) {
            stmt.bindString(30, TimeMode);
        }
        // This final bind at 31 mirrors the other overload's last step.
        stmt.bindLong(31, entity.getVolume());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. isNull is checked
        // first because Cursor.getLong's result on a NULL column is implementation-defined, so a
        // missing key would otherwise not come back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    protected final Long updateKeyAfterInsert(TerminalBean entity, long rowId) {
        // The row id from the insert is written into the entity so that hasKey becomes true and
        // later updates or deletes target the same row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TerminalBean entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TerminalBean entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates and in-place refreshes, which use
        // the two-argument readEntity below.
        return true;
    }
    
    @Override
    public TerminalBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the 31-column order exactly. Nullable columns are
        // guarded with isNull, while NOT NULL columns are read directly. With offset 0, Volume
        // comes from column 30; with offset 5, for example in a joined row, it comes from column
        // 35.
        TerminalBean entity = new TerminalBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AlarmChannel
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Brightness
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CallCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // EQ0
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // EQ1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // EQ2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // EQ3
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // EQ4
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // EndpointMac
            cursor.getInt(offset + 10), // DisableFlag
            cursor.getInt(offset + 11), // EightZone
            cursor.getInt(offset + 12), // EnableFlag
            cursor.getLong(offset + 13), // EndpointID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // EndpointName
            cursor.getInt(offset + 15), // EndpointType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // EndpointVersion
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // FreezeEndTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // FreezeStartTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // LightModeID
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // PowerControl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ProxyServerID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // ProxyServerIP
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ProxyServerName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ShortOutput
            cursor.getInt(offset + 25), // Status
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // TaskID
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // TaskName
            cursor.getInt(offset + 28), // TaskType
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // TimeMode
            cursor.getInt(offset + 30) // Volume
        );
        // A fresh instance is returned, so each call produces a separate object even for the same
        // row.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TerminalBean entity, int offset) {
        // The id gets the same null-preserving read as readKey, so an entity refreshed from a row
        // with a NULL key ends up with a null id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlarmChannel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrightness(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCallCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEQ0(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEQ1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEQ2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEQ3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEQ4(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndpointMac(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // These NOT NULL integer columns are read without isNull checks, and the values go
        // straight into the primitive setters.
        entity.setDisableFlag(cursor.getInt(offset + 10));
        entity.setEightZone(cursor.getInt(offset + 11));
        entity.setEnableFlag(cursor.getInt(offset + 12));
        // getLong keeps the full 64-bit EndpointID that bindValues stored, while the neighbouring
        // int columns use getInt.
        entity.setEndpointID(cursor.getLong(offset + 13));
        entity.setEndpointName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndpointType(cursor.getInt(offset + 15));
        entity.setEndpointVersion(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFreezeEndTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFreezeStartTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLightModeID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPowerControl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProxyServerID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProxyServerIP(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setProxyServerName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setShortOutput(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Status at offset 25 must stay aligned with its bind position 26.
        entity.setStatus(cursor.getInt(offset + 25));
        entity.setTaskID(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTaskName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTaskType(cursor.getInt(offset + 28));
        entity.setTimeMode(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // Volume is the last column at offset 30, so a row must supply at least offset plus 31
        // columns for this method to read it fully.
        entity.setVolume(cursor.getInt(offset + 30));
     }
    

}
