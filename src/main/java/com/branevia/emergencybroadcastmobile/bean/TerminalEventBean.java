/*
 * Carries an event ID and a list of TerminalBean records, and the sample shows each entry with an
 * endpoint ID and an IP address. The getter returns the stored list itself, so edits made through
 * it change this bean.
 */
package com.branevia.emergencybroadcastmobile.bean;

import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;

import java.util.List;

public class TerminalEventBean {
    /**
     * EventID : test3
     * EndPointsArray : [{"EndpointID":929,"EndpointIP":"10.10.55.117"}]
     */

    private String EventID;
    private List<TerminalBean> EndPointsArray;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String EventID) {
        this.EventID = EventID;
    }

    public List<TerminalBean> getEndPointsArray() {
        return EndPointsArray;
    }

    public void setEndPointsArray(List<TerminalBean> EndPointsArray) {
        this.EndPointsArray = EndPointsArray;
    }

}
