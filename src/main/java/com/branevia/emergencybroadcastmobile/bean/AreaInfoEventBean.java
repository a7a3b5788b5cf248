/*
 * Holds an event ID together with group information made of an endpoint list and a group list.
 * Every field starts null and is set through the setters.
 */
package com.branevia.emergencybroadcastmobile.bean;

import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBean;

import java.util.List;

public class AreaInfoEventBean {

    private String EventID;
    private GroupInfoBean GroupInfo;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String EventID) {
        this.EventID = EventID;
    }

    public GroupInfoBean getGroupInfo() {
        return GroupInfo;
    }

    public void setGroupInfo(GroupInfoBean GroupInfo) {
        this.GroupInfo = GroupInfo;
    }

    /**
     * Nested holder for the two lists; either getter returns null when its list was never set.
     */
    public static class GroupInfoBean {
        private List<EndpointArrayBean> EndpointArray;
        private List<GroupArrayBean> GroupArray;

        public List<EndpointArrayBean> getEndpointArray() {
            return EndpointArray;
        }

        public void setEndpointArray(List<EndpointArrayBean> EndpointArray) {
            this.EndpointArray = EndpointArray;
        }

        public List<GroupArrayBean> getGroupArray() {
            return GroupArray;
        }

        public void setGroupArray(List<GroupArrayBean> GroupArray) {
            this.GroupArray = GroupArray;
        }

    }
}
