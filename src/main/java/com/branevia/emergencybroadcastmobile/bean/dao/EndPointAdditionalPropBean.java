package com.branevia.emergencybroadcastmobile.bean.dao;

/**
 * Extra settings kept for one terminal (enable flag and partition result), sent as the
 * EndPointsAdditionalProp of a task. One row per TerminalID.
 */
public class EndPointAdditionalPropBean {

    /**
     * Null until inserted; the DAO then sets it from the row id.
     */
    private Long id;
    private long TerminalID;
    private int EnableFlag;
    private int PartitionResultCode;

    public EndPointAdditionalPropBean(Long id, long TerminalID, int EnableFlag,
            int PartitionResultCode) {
        this.id = id;
        this.TerminalID = TerminalID;
        this.EnableFlag = EnableFlag;
        this.PartitionResultCode = PartitionResultCode;
    }

    public EndPointAdditionalPropBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTerminalID() {
        return this.TerminalID;
    }

    public void setTerminalID(long TerminalID) {
        this.TerminalID = TerminalID;
    }

    public int getEnableFlag() {
        return this.EnableFlag;
    }

    public void setEnableFlag(int EnableFlag) {
        this.EnableFlag = EnableFlag;
    }

    public int getPartitionResultCode() {
        return this.PartitionResultCode;
    }

    public void setPartitionResultCode(int PartitionResultCode) {
        this.PartitionResultCode = PartitionResultCode;
    }
}
