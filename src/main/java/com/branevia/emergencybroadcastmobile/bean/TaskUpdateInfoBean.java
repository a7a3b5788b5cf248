/*
 * Models a task-update request as a RemoteID paired with a nested ReqCreateRemoteTaskBean that
 * holds the task's settings. The nested bean keeps every value as a String, even the ones that
 * look numeric, such as priority, task type and volume, so any arithmetic or comparison needs a
 * parse step first. The sample payload above sends the ID collections, such as EndPointIDs, as
 * single strings rather than arrays, and it sends empty strings where a value is absent. Both
 * classes only store what they are given and check none of it.
 */
package com.branevia.emergencybroadcastmobile.bean;

public class TaskUpdateInfoBean {
    /**
     * RemoteID : RT1558780796043
     * reqCreateRemoteTask : {"Priority":"1","TaskName":"测试修改桌面","TaskType":"1","Volume":"","EndPointsAdditionalProp":"","EndPointIDs":"","MusicIDs":"","MusicGroupIDs":"","AudioProp":{"FileID":"148474","FileName":"哔完嘞.mp3","AgentID":"","AgentName":"","DirID":"2400","DirType":"2","FileSize":"2.88","FileDesc":""},"EndPointGroupIDs":""}
     */

    private String RemoteID;
    /**
     * Null until set; it holds the create-task settings that go along with RemoteID.
     */
    private ReqCreateRemoteTaskBean reqCreateRemoteTask;

    public String getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(String RemoteID) {
        this.RemoteID = RemoteID;
    }

    public ReqCreateRemoteTaskBean getReqCreateRemoteTask() {
        return reqCreateRemoteTask;
    }

    public void setReqCreateRemoteTask(ReqCreateRemoteTaskBean reqCreateRemoteTask) {
        this.reqCreateRemoteTask = reqCreateRemoteTask;
    }

    /**
     * Declared static so it can be built on its own, with no outer TaskUpdateInfoBean instance;
     * its field names follow the keys of the sample reqCreateRemoteTask object exactly.
     */
    public static class ReqCreateRemoteTaskBean {
        /**
         * Priority : 1
         * TaskName : 测试修改桌面
         * TaskType : 1
         * Volume :
         * EndPointsAdditionalProp :
         * EndPointIDs :
         * MusicIDs :
         * MusicGroupIDs :
         * AudioProp : {"FileID":"148474","FileName":"哔完嘞.mp3","AgentID":"","AgentName":"","DirID":"2400","DirType":"2","FileSize":"2.88","FileDesc":""}
         * EndPointGroupIDs :
         */

        private String Priority;
        private String TaskName;
        private String TaskType;
        /**
         * The sample sends an empty string for this, which a numeric field could not hold, so it
         * is kept as text.
         */
        private String Volume;
        /**
         * Held as one flat string rather than a structured object, and the sample leaves it empty.
         */
        private String EndPointsAdditionalProp;
        /**
         * The endpoint IDs arrive as one string rather than a list, and this class does no
         * splitting or parsing of the IDs inside it.
         */
        private String EndPointIDs;
        /**
         * Like EndPointIDs, this is a single string that this class never splits.
         */
        private String MusicIDs;
        private String MusicGroupIDs;
        /**
         * The only structured field; in the sample it nests file, agent, directory and size
         * values, all sent as strings.
         */
        private AudioPropBean AudioProp;
        /**
         * Group IDs are also kept as one string and never split here.
         */
        private String EndPointGroupIDs;

        public String getPriority() {
            return Priority;
        }

        public void setPriority(String Priority) {
            this.Priority = Priority;
        }

        public String getTaskName() {
            return TaskName;
        }

        public void setTaskName(String TaskName) {
            this.TaskName = TaskName;
        }

        public String getTaskType() {
            return TaskType;
        }

        public void setTaskType(String TaskType) {
            this.TaskType = TaskType;
        }

        public String getVolume() {
            return Volume;
        }

        public void setVolume(String Volume) {
            this.Volume = Volume;
        }

        public String getEndPointsAdditionalProp() {
            return EndPointsAdditionalProp;
        }

        public void setEndPointsAdditionalProp(String EndPointsAdditionalProp) {
            this.EndPointsAdditionalProp = EndPointsAdditionalProp;
        }

        public String getEndPointIDs() {
            return EndPointIDs;
        }

        public void setEndPointIDs(String EndPointIDs) {
            this.EndPointIDs = EndPointIDs;
        }

        public String getMusicIDs() {
            return MusicIDs;
        }

        public void setMusicIDs(String MusicIDs) {
            this.MusicIDs = MusicIDs;
        }

        public String getMusicGroupIDs() {
            return MusicGroupIDs;
        }

        public void setMusicGroupIDs(String MusicGroupIDs) {
            this.MusicGroupIDs = MusicGroupIDs;
        }

        public AudioPropBean getAudioProp() {
            return AudioProp;
        }

        public void setAudioProp(AudioPropBean AudioProp) {
            this.AudioProp = AudioProp;
        }

        public String getEndPointGroupIDs() {
            return EndPointGroupIDs;
        }

        public void setEndPointGroupIDs(String EndPointGroupIDs) {
            this.EndPointGroupIDs = EndPointGroupIDs;
        }

    }
}
