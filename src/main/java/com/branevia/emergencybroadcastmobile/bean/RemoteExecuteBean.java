/*
 * Wraps a list of RemotePlayStatus entries.
 */
package com.branevia.emergencybroadcastmobile.bean;

import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus;

import java.util.List;

/**
 * @description 远程任务响应的bean类
 */
public class RemoteExecuteBean {

    /**
     * Package-private rather than private, so classes in this package can read and assign it
     * directly without the accessors.
     */
    List<RemotePlayStatus> RemoteTaskArray;

    public List<RemotePlayStatus> getRemoteTaskArray() {
        return RemoteTaskArray;
    }

    public void setRemoteTaskArray(List<RemotePlayStatus> remoteTaskArray) {
        RemoteTaskArray = remoteTaskArray;
    }
}
