/*
 * Holds the settings and state of one terminal as plain mutable fields, with no validation, logic
 * or derived values. Every field is read and written through its own getter and setter, and
 * toString prints them all. An object is built either empty through the no-argument constructor
 * and then filled by setters, or in one call through the full constructor. The full constructor
 * sets every field except the two selection flags, which can only be changed through their own
 * setters.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import com.branevia.emergencybroadcastmobile.bean.BaseBean;

/**
 * Extends BaseBean, so whatever BaseBean defines comes along with these fields; the only method
 * declared here that overrides anything is toString.
 */
public class TerminalBean extends BaseBean {

    /**
     * A boxed Long, so it is null on an object made by the no-argument constructor, unlike
     * EndpointID, which is a primitive long and starts at 0.
     */
    private Long id;
    private String AlarmChannel; //alarm channel
    /**
     * Brightness, the EQ0 to EQ4 values, PowerControl and the other settings are kept as Strings,
     * not numbers. Nothing in this class parses or range-checks them, so any conversion is left to
     * the code that reads them.
     */
    private String Brightness;
    private String CallCode;
    private String EQ0;
    private String EQ1;
    private String EQ2;
    private String EQ3;
    private String EQ4;
    private String EndpointMac;//mac
    /**
     * The int fields DisableFlag, EightZone, EnableFlag, EndpointType, Status, TaskType and Volume
     * default to 0 when never set, so a stored 0 cannot be told apart from a value that was never
     * assigned.
     */
    private int DisableFlag;
    private int EightZone;
    private int EnableFlag;
    private long EndpointID;
    private String EndpointName; //name
    private int EndpointType;
    private String EndpointVersion;
    /**
     * Both freeze times are free-form strings: no format is checked, and nothing enforces that the
     * start comes before the end.
     */
    private String FreezeEndTime;
    private String FreezeStartTime;
    private String LightModeID;
    private String PowerControl;
    private String ProxyServerID;
    private String ProxyServerIP;
    private String ProxyServerName;
    private String ShortOutput;
    private int Status;
    private String TaskID;
    private String TaskName;
    private int TaskType;
    private String TimeMode;
    private int Volume;
    /**
     * Neither constructor takes these two flags, so they start as false on every new object;
     * toString still prints them next to the stored fields.
     */
    private boolean isSelected;
    private boolean isMusicSelected;

    /**
     * All 31 parameters are positional, and many neighbouring ones are Strings, so passing them in
     * the wrong order still compiles and silently stores values in the wrong fields. For example,
     * freezeEndTime comes before freezeStartTime, so swapping them goes unnoticed. Each argument
     * is stored as given, null included.
     */
    public TerminalBean(Long id, String alarmChannel, String brightness, String callCode, String EQ0, String EQ1, String EQ2, String EQ3, String EQ4, String endpointMac, int disableFlag, int eightZone, int enableFlag, long endpointID, String endpointName, int endpointType, String endpointVersion, String freezeEndTime, String freezeStartTime, String lightModeID, String powerControl, String proxyServerID, String proxyServerIP, String proxyServerName, String shortOutput, int status, String taskID, String taskName, int taskType, String timeMode, int volume) {
        this.id = id;
        AlarmChannel = alarmChannel;
        Brightness = brightness;
        CallCode = callCode;
        this.EQ0 = EQ0;
        this.EQ1 = EQ1;
        this.EQ2 = EQ2;
        this.EQ3 = EQ3;
        this.EQ4 = EQ4;
        EndpointMac = endpointMac;
        DisableFlag = disableFlag;
        EightZone = eightZone;
        EnableFlag = enableFlag;
        EndpointID = endpointID;
        EndpointName = endpointName;
        EndpointType = endpointType;
        EndpointVersion = endpointVersion;
        FreezeEndTime = freezeEndTime;
        FreezeStartTime = freezeStartTime;
        LightModeID = lightModeID;
        PowerControl = powerControl;
        ProxyServerID = proxyServerID;
        ProxyServerIP = proxyServerIP;
        ProxyServerName = proxyServerName;
        ShortOutput = shortOutput;
        Status = status;
        TaskID = taskID;
        TaskName = taskName;
        TaskType = taskType;
        TimeMode = timeMode;
        Volume = volume;
    }

    /**
     * Leaves every object field null, every number 0 and both flags false, so callers must fill in
     * what they need through the setters.
     */
    public TerminalBean() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Accepts null or any value without a check; id and EndpointID are set separately and nothing
     * here keeps them in step.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getAlarmChannel() {
        return this.AlarmChannel;
    }

    public void setAlarmChannel(String AlarmChannel) {
        this.AlarmChannel = AlarmChannel;
    }

    public String getBrightness() {
        return Brightness;
    }

    public void setBrightness(String Brightness) {
        this.Brightness = Brightness;
    }

    public String getCallCode() {
        return CallCode;
    }

    public void setCallCode(String CallCode) {
        this.CallCode = CallCode;
    }

    public String getEQ0() {
        return this.EQ0;
    }

    public void setEQ0(String EQ0) {
        this.EQ0 = EQ0;
    }

    public String getEQ1() {
        return this.EQ1;
    }

    public void setEQ1(String EQ1) {
        this.EQ1 = EQ1;
    }

    public String getEQ2() {
        return this.EQ2;
    }

    public void setEQ2(String EQ2) {
        this.EQ2 = EQ2;
    }

    public String getEQ3() {
        return this.EQ3;
    }

    public void setEQ3(String EQ3) {
        this.EQ3 = EQ3;
    }

    public String getEQ4() {
        return this.EQ4;
    }

    public void setEQ4(String EQ4) {
        this.EQ4 = EQ4;
    }

    public String getEndpointMac() {
        return this.EndpointMac;
    }

    public void setEndpointMac(String EndpointMac) {
        this.EndpointMac = EndpointMac;
    }

    public int getDisableFlag() {
        return this.DisableFlag;
    }

    public void setDisableFlag(int DisableFlag) {
        this.DisableFlag = DisableFlag;
    }

    public int getEightZone() {
        return this.EightZone;
    }

    public void setEightZone(int EightZone) {
        this.EightZone = EightZone;
    }

    public int getEnableFlag() {
        return this.EnableFlag;
    }

    public void setEnableFlag(int EnableFlag) {
        this.EnableFlag = EnableFlag;
    }

    public long getEndpointID() {
        return this.EndpointID;
    }

    /**
     * Stored as a primitive, so it can never be null here; an unset endpoint reads as 0.
     */
    public void setEndpointID(long EndpointID) {
        this.EndpointID = EndpointID;
    }

    public String getEndpointName() {
        return this.EndpointName;
    }

    public void setEndpointName(String EndpointName) {
        this.EndpointName = EndpointName;
    }

    public int getEndpointType() {
        return this.EndpointType;
    }

    public void setEndpointType(int EndpointType) {
        this.EndpointType = EndpointType;
    }

    public String getEndpointVersion() {
        return this.EndpointVersion;
    }

    public void setEndpointVersion(String EndpointVersion) {
        this.EndpointVersion = EndpointVersion;
    }

    public String getFreezeEndTime() {
        return this.FreezeEndTime;
    }

    public void setFreezeEndTime(String FreezeEndTime) {
        this.FreezeEndTime = FreezeEndTime;
    }

    public String getFreezeStartTime() {
        return this.FreezeStartTime;
    }

    public void setFreezeStartTime(String FreezeStartTime) {
        this.FreezeStartTime = FreezeStartTime;
    }

    public String getLightModeID() {
        return this.LightModeID;
    }

    public void setLightModeID(String LightModeID) {
        this.LightModeID = LightModeID;
    }

    public String getPowerControl() {
        return this.PowerControl;
    }

    public void setPowerControl(String PowerControl) {
        this.PowerControl = PowerControl;
    }

    public String getProxyServerID() {
        return this.ProxyServerID;
    }

    public void setProxyServerID(String ProxyServerID) {
        this.ProxyServerID = ProxyServerID;
    }

    public String getProxyServerIP() {
        return this.ProxyServerIP;
    }

    public void setProxyServerIP(String ProxyServerIP) {
        this.ProxyServerIP = ProxyServerIP;
    }

    public String getProxyServerName() {
        return this.ProxyServerName;
    }

    public void setProxyServerName(String ProxyServerName) {
        this.ProxyServerName = ProxyServerName;
    }

    public String getShortOutput() {
        return this.ShortOutput;
    }

    public void setShortOutput(String ShortOutput) {
        this.ShortOutput = ShortOutput;
    }

    public int getStatus() {
        return this.Status;
    }

    /**
     * Any int is stored as is; this class defines no meaning or allowed range for status codes.
     */
    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getTaskID() {
        return this.TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public String getTaskName() {
        return this.TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public int getTaskType() {
        return this.TaskType;
    }

    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }

    public String getTimeMode() {
        return this.TimeMode;
    }

    public void setTimeMode(String TimeMode) {
        this.TimeMode = TimeMode;
    }

    public int getVolume() {
        return this.Volume;
    }

    /**
     * There is no range check, so negative or very large volumes are kept unchanged.
     */
    public void setVolume(int Volume) {
        this.Volume = Volume;
    }

    /**
     * The boolean getters use a get prefix with the full field name, so the accessors are
     * getIsSelected and setIsSelected; this pair is the only way to read or change the flag after
     * construction.
     */
    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Works the same way as the isSelected pair and is independent of it, so both flags can be
     * true at once.
     */
    public boolean getIsMusicSelected() {
        return this.isMusicSelected;
    }

    public void setIsMusicSelected(boolean isMusicSelected) {
        this.isMusicSelected = isMusicSelected;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, with String fields wrapped in single quotes and
        // numbers and flags left bare. A null String therefore prints as 'null' inside quotes,
        // while a null id prints as null. For example, an object made by the no-argument
        // constructor with only Volume set to 5 starts as "TerminalBean{id=null,
        // AlarmChannel='null'", continues through the other fields and includes "Volume=5,
        // isSelected=false".
        return "TerminalBean{" +
                "id=" + id +
                ", AlarmChannel='" + AlarmChannel + '\'' +
                ", Brightness='" + Brightness + '\'' +
                ", CallCode='" + CallCode + '\'' +
                ", EQ0='" + EQ0 + '\'' +
                ", EQ1='" + EQ1 + '\'' +
                ", EQ2='" + EQ2 + '\'' +
                ", EQ3='" + EQ3 + '\'' +
                ", EQ4='" + EQ4 + '\'' +
                ", EndpointMac='" + EndpointMac + '\'' +
                ", DisableFlag=" + DisableFlag +
                ", EightZone=" + EightZone +
                ", EnableFlag=" + EnableFlag +
                ", EndpointID=" + EndpointID +
                ", EndpointName='" + EndpointName + '\'' +
                ", EndpointType=" + EndpointType +
                ", EndpointVersion='" + EndpointVersion + '\'' +
                ", FreezeEndTime='" + FreezeEndTime + '\'' +
                ", FreezeStartTime='" + FreezeStartTime + '\'' +
                ", LightModeID='" + LightModeID + '\'' +
                ", PowerControl='" + PowerControl + '\'' +
                ", ProxyServerID='" + ProxyServerID + '\'' +
                ", ProxyServerIP='" + ProxyServerIP + '\'' +
                ", ProxyServerName='" + ProxyServerName + '\'' +
                ", ShortOutput='" + ShortOutput + '\'' +
                ", Status=" + Status +
                ", TaskID='" + TaskID + '\'' +
                ", TaskName='" + TaskName + '\'' +
                ", TaskType=" + TaskType +
                ", TimeMode='" + TimeMode + '\'' +
                ", Volume=" + Volume +
                ", isSelected=" + isSelected +
                ", isMusicSelected=" + isMusicSelected +
                '}';
    }
}
