/*
 * Holds a progress report: an event ID, a message description and a nested report with current and
 * total time, music name, play index, status and task ID.
 */
package com.branevia.emergencybroadcastmobile.bean;

import java.io.Serializable;

/**
 * Implements Serializable directly rather than through BaseBean. The nested ReportBean does too,
 * and a non-null Report without it would make serializing the outer object throw
 * NotSerializableException.
 */
public class PlayProgressInfoBean implements Serializable {


    private String EventID;
    private String MsgDesc;
    private ReportBean Report;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String EventID) {
        this.EventID = EventID;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String MsgDesc) {
        this.MsgDesc = MsgDesc;
    }

    public ReportBean getReport() {
        return Report;
    }

    public void setReport(ReportBean Report) {
        this.Report = Report;
    }

    public static class ReportBean implements Serializable {
        /**
         * CurrentTime and TotalTime are doubles whose units this class does not state; both read
         * 0.0 when unset.
         */
        private double CurrentTime;
        private String MusicName;
        private int PlayIndex;
        private String PlayStatus;
        private String TaskID;
        private double TotalTime;

        public double getCurrentTime() {
            return CurrentTime;
        }

        public void setCurrentTime(double CurrentTime) {
            this.CurrentTime = CurrentTime;
        }

        public String getMusicName() {
            return MusicName;
        }

        public void setMusicName(String MusicName) {
            this.MusicName = MusicName;
        }

        public int getPlayIndex() {
            return PlayIndex;
        }

        public void setPlayIndex(int PlayIndex) {
            this.PlayIndex = PlayIndex;
        }

        public String getPlayStatus() {
            return PlayStatus;
        }

        public void setPlayStatus(String PlayStatus) {
            this.PlayStatus = PlayStatus;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
        }

        public double getTotalTime() {
            return TotalTime;
        }

        public void setTotalTime(double TotalTime) {
            this.TotalTime = TotalTime;
        }

    }
}
