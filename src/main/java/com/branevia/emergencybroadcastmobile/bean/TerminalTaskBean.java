/*
 * Describes a response that lists tasks at three levels: the outer bean holds an event ID, a
 * status message and a list of TaskInfoArrayBean entries; each entry holds one task's settings
 * plus a list of EndpointIpListBean entries for its endpoints. All three levels only store data
 * and each overrides toString, so printing the outer bean prints every task and every endpoint
 * through the nested methods. The outer class extends BaseBean, and the nested classes are static,
 * so each can be built without an enclosing instance.
 */
package com.branevia.emergencybroadcastmobile.bean;

import java.util.List;

public class TerminalTaskBean extends BaseBean {

    /**
     * TaskInfoArray : [{"IsMonitor":0,"MonitorTaskID":"Agent_test7status","TaskBeginTime":"","TaskID":"1Agent_test7status","TaskIniator":"","TaskIniatorID":0,"TaskName":"测试添加任务","TaskStatus":"运行中","TaskType":1,"TaskUserName":"","TaskVolume":0,"EndpointIpList":[{"EndPointID":0,"EndPointPrimaryKey":"10.10.99.78"}]}]
     * EventID : 3
     * MsgDesc : 获取当前任务信息成功!
     */

    private String EventID;
    private String MsgDesc;
    private List<TaskInfoArrayBean> TaskInfoArray;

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

    public List<TaskInfoArrayBean> getTaskInfoArray() {
        return TaskInfoArray;
    }

    public void setTaskInfoArray(List<TaskInfoArrayBean> TaskInfoArray) {
        this.TaskInfoArray = TaskInfoArray;
    }

    @Override
    public String toString() {
        // Concatenating the list calls List.toString, which calls each entry's toString in turn,
        // and a null list prints as the bare text null.
        return "TerminalTaskBean{" +
                "EventID='" + EventID + '\'' +
                ", MsgDesc='" + MsgDesc + '\'' +
                ", TaskInfoArray=" + TaskInfoArray +
                '}';
    }

    /**
     * Numeric fields are ints that default to 0 when never set, so an unset value cannot be told
     * apart from a real 0.
     */
    public static class TaskInfoArrayBean {
        /**
         * IsMonitor : 0
         * MonitorTaskID : Agent_test7status
         * TaskBeginTime :
         * TaskID : 1Agent_test7status
         * TaskIniator :
         * TaskIniatorID : 0
         * TaskName : 测试添加任务
         * TaskStatus : 运行中
         * TaskType : 1
         * TaskUserName :
         * TaskVolume : 0
         * EndpointIpList : [{"EndPointID":0,"EndPointPrimaryKey":"10.10.99.78"}]
         */

        private int IsMonitor;//0  1 监控任务
        /**
         * In the sample, TaskID is this same text with one leading character added, but nothing
         * here enforces that link.
         */
        private String MonitorTaskID;
        /**
         * Kept as a raw string that the sample sends empty, and nothing here parses it into a
         * time.
         */
        private String TaskBeginTime;
        private String TaskID;
        private String TaskIniator;
        private int TaskIniatorID;
        private String TaskName;
        /**
         * Holds display text rather than a numeric code, so any comparison against it is a string
         * comparison.
         */
        private String TaskStatus;
        /**
         * Because an int cannot be absent, a task that never receives this field reads 0 here.
         */
        private int TaskType;//监控任务无此字段
        private String TaskUserName;
        private int TaskVolume;
        /**
         * Null until set, and the getter returns the stored list itself.
         */
        private List<EndpointIpListBean> EndpointIpList;

        public int getIsMonitor() {
            return IsMonitor;
        }

        public void setIsMonitor(int IsMonitor) {
            this.IsMonitor = IsMonitor;
        }

        public String getMonitorTaskID() {
            return MonitorTaskID;
        }

        public void setMonitorTaskID(String MonitorTaskID) {
            this.MonitorTaskID = MonitorTaskID;
        }

        public String getTaskBeginTime() {
            return TaskBeginTime;
        }

        public void setTaskBeginTime(String TaskBeginTime) {
            this.TaskBeginTime = TaskBeginTime;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
        }

        public String getTaskIniator() {
            return TaskIniator;
        }

        public void setTaskIniator(String TaskIniator) {
            this.TaskIniator = TaskIniator;
        }

        public int getTaskIniatorID() {
            return TaskIniatorID;
        }

        public void setTaskIniatorID(int TaskIniatorID) {
            this.TaskIniatorID = TaskIniatorID;
        }

        public String getTaskName() {
            return TaskName;
        }

        public void setTaskName(String TaskName) {
            this.TaskName = TaskName;
        }

        public String getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(String TaskStatus) {
            this.TaskStatus = TaskStatus;
        }

        public int getTaskType() {
            return TaskType;
        }

        public void setTaskType(int TaskType) {
            this.TaskType = TaskType;
        }

        public String getTaskUserName() {
            return TaskUserName;
        }

        public void setTaskUserName(String TaskUserName) {
            this.TaskUserName = TaskUserName;
        }

        public int getTaskVolume() {
            return TaskVolume;
        }

        public void setTaskVolume(int TaskVolume) {
            this.TaskVolume = TaskVolume;
        }

        public List<EndpointIpListBean> getEndpointIpList() {
            return EndpointIpList;
        }

        public void setEndpointIpList(List<EndpointIpListBean> EndpointIpList) {
            this.EndpointIpList = EndpointIpList;
        }

        /**
         * String fields are wrapped in single quotes and numbers are not. For example, an unset
         * TaskName prints as TaskName='null' and an unset TaskVolume prints as TaskVolume=0.
         */
        @Override
        public String toString() {
            return "TaskInfoArrayBean{" +
                    "IsMonitor=" + IsMonitor +
                    ", MonitorTaskID='" + MonitorTaskID + '\'' +
                    ", TaskBeginTime='" + TaskBeginTime + '\'' +
                    ", TaskID='" + TaskID + '\'' +
                    ", TaskIniator='" + TaskIniator + '\'' +
                    ", TaskIniatorID=" + TaskIniatorID +
                    ", TaskName='" + TaskName + '\'' +
                    ", TaskStatus='" + TaskStatus + '\'' +
                    ", TaskType=" + TaskType +
                    ", TaskUserName='" + TaskUserName + '\'' +
                    ", TaskVolume=" + TaskVolume +
                    ", EndpointIpList=" + EndpointIpList +
                    '}';
        }

        /**
         * One endpoint of a task, given as an int ID and a string key. In the sample the ID is 0
         * and the key holds an IP address.
         */
        public static class EndpointIpListBean {
            /**
             * EndPointID : 0
             * EndPointPrimaryKey : 10.10.99.78
             */

            private int EndPointID;
            private String EndPointPrimaryKey;

            public int getEndPointID() {
                return EndPointID;
            }

            public void setEndPointID(int EndPointID) {
                this.EndPointID = EndPointID;
            }

            public String getEndPointPrimaryKey() {
                return EndPointPrimaryKey;
            }

            public void setEndPointPrimaryKey(String EndPointPrimaryKey) {
                this.EndPointPrimaryKey = EndPointPrimaryKey;
            }

            /**
             * Runs for each element when the enclosing task's toString prints EndpointIpList.
             */
            @Override
            public String toString() {
                return "EndpointIpListBean{" +
                        "EndPointID=" + EndPointID +
                        ", EndPointPrimaryKey='" + EndPointPrimaryKey + '\'' +
                        '}';
            }
        }
    }


}
