/*
 * Holds one group row as a mutable entity whose eight fields map onto the GROUP_ARRAY_BEAN columns
 * handled by GroupArrayBeanDao. The DAO constructs it from a cursor row with the full constructor
 * or refills it through the setters, and it reads the getters when binding statements.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

public class GroupArrayBean {

    /**
     * Null until the row is inserted, after which the DAO stores the generated _id here.
     */
    private Long id;
    /**
     * AllChildID, ChildID and GroupName are the only fields besides id that may be null, and each
     * maps to a nullable TEXT column. The numeric fields and isSelected map to NOT NULL columns.
     */
    private String AllChildID;
    private long CallCode;
    private String ChildID;
    private long GroupID;
    private String GroupName;
    private int Pid;
    private boolean isSelected;
    public GroupArrayBean(Long id, String AllChildID, long CallCode, String ChildID,
            long GroupID, String GroupName, int Pid, boolean isSelected) {
        this.id = id;
        this.AllChildID = AllChildID;
        this.CallCode = CallCode;
        this.ChildID = ChildID;
        this.GroupID = GroupID;
        this.GroupName = GroupName;
        this.Pid = Pid;
        this.isSelected = isSelected;
    }
    public GroupArrayBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getAllChildID() {
        return this.AllChildID;
    }
    public void setAllChildID(String AllChildID) {
        this.AllChildID = AllChildID;
    }
    public long getCallCode() {
        return this.CallCode;
    }
    public void setCallCode(long CallCode) {
        this.CallCode = CallCode;
    }
    public String getChildID() {
        return this.ChildID;
    }
    public void setChildID(String ChildID) {
        this.ChildID = ChildID;
    }
    public long getGroupID() {
        return this.GroupID;
    }
    public void setGroupID(long GroupID) {
        this.GroupID = GroupID;
    }
    public String getGroupName() {
        return this.GroupName;
    }
    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }
    public int getPid() {
        return this.Pid;
    }
    public void setPid(int Pid) {
        this.Pid = Pid;
    }
    public boolean getIsSelected() {
        return this.isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
