/*
 * Holds three string fields: an event ID, a message description and a task ID. Each one is null
 * until set, and each setter stores the given reference unchanged.
 */
package com.branevia.emergencybroadcastmobile.bean;

public class TaskStopInfoBean {

    private String EventID;
    private String MsgDesc;
    private String TaskID;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        MsgDesc = msgDesc;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }
}
