/*
 * Persists task priority records through the greenDAO session returned by
 * IPBroadcastApplication.getDaoInstant(), behind a lazily created singleton. Writes either add one
 * row or replace the whole table with a new list. Reads return every row, or the single row for a
 * task type.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.DaoSession;
import com.branevia.emergencybroadcastmobile.bean.dao.TaskPriorityBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TaskPriorityBeanDao;

import java.util.List;

public class TaskPriorityGreenDaoUtil {

    private static  TaskPriorityGreenDaoUtil priorityGreenDaoUtil;

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static TaskPriorityGreenDaoUtil getInstance() {
        if (priorityGreenDaoUtil == null) {
            synchronized (TaskPriorityGreenDaoUtil.class) {
                if (priorityGreenDaoUtil == null) {
                    priorityGreenDaoUtil = new TaskPriorityGreenDaoUtil();
                }
            }
        }
        return priorityGreenDaoUtil;
    }

    public void insertTaskPriority(TaskPriorityBean taskPriorityBean){
        IPBroadcastApplication.getDaoInstant().insert(taskPriorityBean);
    }

    /**
     * Replaces the stored set. The table is cleared before the null or empty check, so a null or
     * empty list leaves the table empty.
     */
    public void insertMultTaskPriority( final List<TaskPriorityBean> list){
        IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteAllTaskPriority();
                    if(list==null||list.size()==0){
                        return;
                    }
                    for (TaskPriorityBean taskPriorityBean:list) {
                        IPBroadcastApplication.getDaoInstant().insert(taskPriorityBean);
                    }
                }catch (Exception e){
                    // The exception is caught inside the runnable, so runInTx sees a normal
                    // return. The delete and any rows inserted before the failure are therefore
                    // kept.
                    e.printStackTrace();
                }
            }
        });
    }

    private void deleteAllTaskPriority(){
        DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                TaskPriorityBeanDao taskPriorityBeanDao = daoSession.getTaskPriorityBeanDao();
                if (taskPriorityBeanDao != null) {
                    taskPriorityBeanDao.deleteAll();
                }
            }
        });
    }

    public  List<TaskPriorityBean>  queryAllTaskPriority(){
        return IPBroadcastApplication.getDaoInstant().loadAll(TaskPriorityBean.class);
    }

    /**
     * unique() returns null when no row has this task type, and throws when more than one does.
     */
    public TaskPriorityBean queryTaskPriorityByTaskType(int taskType){
        return IPBroadcastApplication.getDaoInstant().queryBuilder(TaskPriorityBean.class).where(
                TaskPriorityBeanDao.Properties.TaskType.eq(taskType)).unique();
    }
}
