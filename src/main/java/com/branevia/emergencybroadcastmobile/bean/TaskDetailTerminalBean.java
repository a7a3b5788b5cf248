/*
 * Holds one row of a list whose rows may stand for a single terminal or a group, told apart by
 * isGroupType. Each row carries a group ID, a terminal ID, a MAC string, type and state codes, a
 * selection flag and an optional attached TerminalBean. All of these are plain fields with getters
 * and setters, and no logic links them.
 */
package com.branevia.emergencybroadcastmobile.bean;

import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;

/*
 *  用于终端任务列表展示使用的类
 */
public class TaskDetailTerminalBean {
    //终端-组列表使用的字段
    private String name;                //终端或者组名字
    private long EndPointGroupID;       //组ID
    private long EndPointID;            //终端ID
    private String terminalMac;         //终端mac
    private String groupTypeName;           //组类型名称
    /**
     * Defaults to 0 until set, and nothing in this class reads or interprets the value.
     */
    private int disableFlag;
    /**
     * False by default, so a row built without calling setGroupType(true) does not count as a
     * group.
     */
    private boolean isGroupType;
    /**
     * Read through getIsSelect and written through setSelect, and false until set.
     */
    private boolean isSelect;
    /**
     * Null until setTerminalBean is called, and the getter returns the same reference, so changes
     * made through it show up here.
     */
    private TerminalBean terminalBean;
    /**
     * Like terminalState, this holds 0 until it is set.
     */
    private int terminalType;
    private int terminalState;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public int getTerminalState() {
        return terminalState;
    }

    public void setTerminalState(int terminalState) {
        this.terminalState = terminalState;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerminalMac() {
        return terminalMac;
    }

    public void setTerminalMac(String terminalMac) {
        this.terminalMac = terminalMac;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getEndPointGroupID() {
        return EndPointGroupID;
    }

    public void setEndPointGroupID(long endPointGroupID) {
        EndPointGroupID = endPointGroupID;
    }

    public long getEndPointID() {
        return EndPointID;
    }

    public void setEndPointID(long endPointID) {
        EndPointID = endPointID;
    }

    public boolean isGroupType() {
        return isGroupType;
    }

    public void setGroupType(boolean groupType) {
        isGroupType = groupType;
    }

    public int getDisableFlag() {
        return disableFlag;
    }

    public void setDisableFlag(int disableFlag) {
        this.disableFlag = disableFlag;
    }

    public TerminalBean getTerminalBean() {
        return terminalBean;
    }

    public void setTerminalBean(TerminalBean terminalBean) {
        this.terminalBean = terminalBean;
    }
}
