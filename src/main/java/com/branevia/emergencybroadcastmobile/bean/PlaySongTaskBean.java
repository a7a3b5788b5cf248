/*
 * Pairs a task ID with a task status string, both null until set.
 */
package com.branevia.emergencybroadcastmobile.bean;

/**
 * @description 播放任务返回的结果实体类
 */
public class PlaySongTaskBean {

    private String TaskID;
    private String TaskStatus;

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public String getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(String TaskStatus) {
        this.TaskStatus = TaskStatus;
    }
}
