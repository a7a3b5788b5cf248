/*
 * Wraps the RemoteTaskInfo list, and the getter returns the stored list itself, which stays null
 * until setRemoteTaskInfo is called.
 */
package com.branevia.emergencybroadcastmobile.bean;

import java.util.List;

public class TaskInfoDataBean {


    private List<RemoteTaskInfoBean> RemoteTaskInfo;

    public List<RemoteTaskInfoBean> getRemoteTaskInfo() {
        return RemoteTaskInfo;
    }

    public void setRemoteTaskInfo(List<RemoteTaskInfoBean> RemoteTaskInfo) {
        this.RemoteTaskInfo = RemoteTaskInfo;
    }


}
