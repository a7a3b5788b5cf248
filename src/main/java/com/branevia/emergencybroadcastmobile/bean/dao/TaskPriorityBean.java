/*
 * Holds one task priority record: a nullable row id, a task name, and int priority and type
 * values, exposed through plain getters and setters and stored by TaskPriorityBeanDao.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import com.branevia.emergencybroadcastmobile.bean.BaseBean;

public class TaskPriorityBean extends BaseBean {

    /**
     * Stays null until TaskPriorityBeanDao inserts the bean and writes the generated row id back;
     * the DAO's hasKey tests this field.
     */
    private Long id;

    private String TaskName;

    private int TaskPriority;

    private int TaskType;

    public TaskPriorityBean(Long id, String TaskName, int TaskPriority, int TaskType) {
        this.id = id;
        this.TaskName = TaskName;
        this.TaskPriority = TaskPriority;
        this.TaskType = TaskType;
    }

    public TaskPriorityBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskName() {
        return this.TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public int getTaskPriority() {
        return this.TaskPriority;
    }

    public void setTaskPriority(int TaskPriority) {
        this.TaskPriority = TaskPriority;
    }

    public int getTaskType() {
        return this.TaskType;
    }

    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }

}
