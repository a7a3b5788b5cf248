package com.branevia.emergencybroadcastmobile.bean.dao;

/**
 * One audio folder from the server's MusicInfo.DirArray plus a local selection flag. The field
 * names are the server's JSON keys, so Gson fills DirID, DirName and DirAudioTime directly. Like
 * MusicArrayGreenDao it has no key field.
 */
public class DirArrayGreenDao {
    private int DirID;
    private String DirName;
    private int DirAudioTime;
    private boolean isSelected;

    public DirArrayGreenDao(int DirID, String DirName, int DirAudioTime, boolean isSelected) {
        this.DirID = DirID;
        this.DirName = DirName;
        this.DirAudioTime = DirAudioTime;
        this.isSelected = isSelected;
    }

    public DirArrayGreenDao() {
    }

    public int getDirID() {
        return this.DirID;
    }

    public void setDirID(int DirID) {
        this.DirID = DirID;
    }

    public String getDirName() {
        return this.DirName;
    }

    public void setDirName(String DirName) {
        this.DirName = DirName;
    }

    public int getDirAudioTime() {
        return this.DirAudioTime;
    }

    public void setDirAudioTime(int DirAudioTime) {
        this.DirAudioTime = DirAudioTime;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
