package com.branevia.emergencybroadcastmobile.widget.grouptreeview;

import java.util.ArrayList;
import java.util.List;

/**
 * One terminal group as a node of the area tree. Callers fill id, name and pid;
 * TreeViewRecyclerAdapter links parent and children by pid == areaID and sets level, icon and
 * expand state. A bean no adapter has linked yet has no parent, so it counts as a root.
 */
public class AreaBean {

    private long areaID;
    private String areaName;
    private int pid;
    private boolean isChecked;
    private boolean isExpand;
    private int level;
    /**
     * -1 means no icon (leaves).
     */
    private int icon = -1;
    private int terminalNumber;
    private AreaBean parent;
    private List<AreaBean> children = new ArrayList<>();

    public AreaBean() {
    }

    public long getAreaID() {
        return areaID;
    }

    public void setAreaID(long areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(int terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public AreaBean getParent() {
        return parent;
    }

    public void setParent(AreaBean parent) {
        this.parent = parent;
    }

    public List<AreaBean> getChildren() {
        return children;
    }

    /**
     * 是否为顶级组: no parent linked.
     */
    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }
}
