/*
 * Holds one endpoint row as a mutable entity whose seven fields map one-to-one onto the
 * ENDPOINT_ARRAY_BEAN columns handled by EndpointArrayBeanDao. The DAO builds instances with the
 * full constructor when it reads a cursor row and refills existing ones through the setters. It
 * reads the getters when it binds insert and update statements.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

public class EndpointArrayBean {

    /**
     * Boxed so it can be null. A null id leaves the _id column unbound on insert, so SQLite
     * assigns the row id, and the DAO then writes that id back here.
     */
    private Long id;
    private int EightZone;
    private long EndpointID;
    private long GroupID;
    private int PowerControl;
    private int ShortCut;
    /**
     * Stored as 1 or 0 in IS_SELECTED. Any non-zero stored value reads back as true.
     */
    private boolean isSelected;
    public EndpointArrayBean(Long id, int EightZone, long EndpointID, long GroupID,
            int PowerControl, int ShortCut, boolean isSelected) {
        this.id = id;
        this.EightZone = EightZone;
        this.EndpointID = EndpointID;
        this.GroupID = GroupID;
        this.PowerControl = PowerControl;
        this.ShortCut = ShortCut;
        this.isSelected = isSelected;
    }
    public EndpointArrayBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getEightZone() {
        return this.EightZone;
    }
    public void setEightZone(int EightZone) {
        this.EightZone = EightZone;
    }
    public long getEndpointID() {
        return this.EndpointID;
    }
    public void setEndpointID(long EndpointID) {
        this.EndpointID = EndpointID;
    }
    public long getGroupID() {
        return this.GroupID;
    }
    public void setGroupID(long GroupID) {
        this.GroupID = GroupID;
    }
    public int getPowerControl() {
        return this.PowerControl;
    }
    public void setPowerControl(int PowerControl) {
        this.PowerControl = PowerControl;
    }
    public int getShortCut() {
        return this.ShortCut;
    }
    public void setShortCut(int ShortCut) {
        this.ShortCut = ShortCut;
    }
    public boolean getIsSelected() {
        return this.isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    @Override
    public String toString() {
        return "EndpointArrayBean{" +
                "id=" + id +
                ",EightZone=" + EightZone +
                ",EndpointID=" + EndpointID +
                ",GroupID=" + GroupID +
                ",PowerControl=" + PowerControl +
                ",ShortCut=" + ShortCut +
                ",isSelected=" + isSelected +
                '}';
    }

}
