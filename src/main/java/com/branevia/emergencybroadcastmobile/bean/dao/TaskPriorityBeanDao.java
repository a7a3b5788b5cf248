/*
 * Maps TaskPriorityBean objects to the four-column TASK_PRIORITY_BEAN table for greenDAO's
 * AbstractDao. All the methods share the column order from createTable: column n goes to statement
 * slot n+1, is read at cursor position offset+n, and has ordinal n in Properties. The key id comes
 * first and is nullable, so for an unsaved bean SQLite picks the row id, which
 * updateKeyAfterInsert then stores on the bean.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TaskPriorityBeanDao extends AbstractDao<TaskPriorityBean, Long> {

    public static final String TABLENAME = "TASK_PRIORITY_BEAN";

    public TaskPriorityBeanDao(DaoConfig config) {
        super(config);
    }

    public TaskPriorityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * AUTOINCREMENT makes SQLite hand out ids larger than any it has used in this table, so ids of
     * deleted rows are not reused.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TASK_PRIORITY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_NAME\" TEXT," + // 1: TaskName
                "\"TASK_PRIORITY\" INTEGER NOT NULL ," + // 2: TaskPriority
                "\"TASK_TYPE\" INTEGER NOT NULL );"); // 3: TaskType
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_PRIORITY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskPriorityBean entity) {
        // Clearing first makes an unbound null id or name read as SQL NULL rather than a value
        // left from an earlier bind.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so SQLite assigns the next row id on insert; an id that
        // is set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(2, TaskName);
        }
        stmt.bindLong(3, entity.getTaskPriority());
        stmt.bindLong(4, entity.getTaskType());
    }

    /**
     * Must mirror the DatabaseStatement overload above, for the raw SQLiteStatement path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskPriorityBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(2, TaskName);
        }
        stmt.bindLong(3, entity.getTaskPriority());
        stmt.bindLong(4, entity.getTaskType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TaskPriorityBean readEntity(Cursor cursor, int offset) {
        TaskPriorityBean entity = new TaskPriorityBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TaskName
            cursor.getInt(offset + 2), // TaskPriority
            cursor.getInt(offset + 3) // TaskType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskPriorityBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskPriority(cursor.getInt(offset + 2));
        entity.setTaskType(cursor.getInt(offset + 3));
     }
    
    /**
     * Copies the assigned row id onto the bean, so a bean inserted with a null id gets its new id;
     * the first insert into a fresh table gives 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(TaskPriorityBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskPriorityBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskPriorityBean entity) {
        // A null id means the bean has no row yet, which save-style logic can test here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Query descriptors; only Id is the primary key, mapped to _id.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskName = new Property(1, String.class, "TaskName", false, "TASK_NAME");
        public final static Property TaskPriority = new Property(2, int.class, "TaskPriority", false, "TASK_PRIORITY");
        public final static Property TaskType = new Property(3, int.class, "TaskType", false, "TASK_TYPE");
    }

}
