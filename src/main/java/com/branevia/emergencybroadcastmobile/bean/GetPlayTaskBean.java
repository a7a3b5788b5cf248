/*
 * Wraps a list of RemoteTaskInfoBean entries, which stays null until setRemoteTaskInfo is called.
 */
package com.branevia.emergencybroadcastmobile.bean;

import java.util.List;

public class GetPlayTaskBean {

    private List<RemoteTaskInfoBean> RemoteTaskInfo;

    public List<RemoteTaskInfoBean> getRemoteTaskInfo() {
        return RemoteTaskInfo;
    }

    public void setRemoteTaskInfo(List<RemoteTaskInfoBean> RemoteTaskInfo) {
        this.RemoteTaskInfo = RemoteTaskInfo;
    }

}
