/*
 * Carries an event ID and the list of endpoint IDs named in the event. The IDs are boxed Integers,
 * so the list may contain nulls, and the list itself stays null until set.
 */
package com.branevia.emergencybroadcastmobile.bean;

import java.util.List;

public class TerminalDeleteEventBean {
    /**
     * EventID : test3
     * EndpointIDArray : [929]
     */

    private String EventID;
    private List<Integer> EndpointIDArray;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String EventID) {
        this.EventID = EventID;
    }

    public List<Integer> getEndpointIDArray() {
        return EndpointIDArray;
    }

    public void setEndpointIDArray(List<Integer> EndpointIDArray) {
        this.EndpointIDArray = EndpointIDArray;
    }
}
