/*
 * Adds a TaskInfoDataBean payload, which stays null until set, to the fields it inherits from
 * CodeBean.
 */
package com.branevia.emergencybroadcastmobile.bean;

public class TaskInfoResultBean extends CodeBean {

    private TaskInfoDataBean data;

    public TaskInfoDataBean getData() {
        return data;
    }

    public void setData(TaskInfoDataBean data) {
        this.data = data;
    }

}
