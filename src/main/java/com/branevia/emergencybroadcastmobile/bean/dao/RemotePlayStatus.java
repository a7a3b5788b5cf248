/*
 * Holds one remote play record: a numeric RemoteID, the play status and task id as text, and an
 * integer volume. RemotePlayStatusDao maps it to the REMOTE_PLAY_STATUS table with RemoteID as the
 * key.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

public class RemotePlayStatus {

    private long   RemoteID;
    private String PlayStatus;
    private String TaskID;
    private int    Volume;

    public RemotePlayStatus(long remoteID, String playStatus, String TaskID, int volume) {
        RemoteID = remoteID;
        PlayStatus = playStatus;
        // `this.` is needed here because the parameter has the field's exact name; the other
        // parameters differ in case.
        this.TaskID = TaskID;
        Volume = volume;
    }

    public RemotePlayStatus() {

    }

    public long getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(long remoteID) {
        RemoteID = remoteID;
    }

    public String getPlayStatus() {
        return PlayStatus;
    }

    public void setPlayStatus(String playStatus) {
        PlayStatus = playStatus;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }
}
