/*
 * Holds one audio entry as a plain mutable bean: its id, name, directory id, duration, status and
 * a selection flag. It has a full constructor, an empty constructor, and a getter and setter for
 * each field.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

public class MusicArrayGreenDao {
    private int AudioId;
    /**
     * Nothing checks for null, so the constructor and the setter store whatever reference they are
     * given, including null.
     */
    private String AudioName;
    private int DirID;
    private int Duration;
    private int Status;
    private boolean isSelected;

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        // The parameter name is lowercase, so the unqualified name Duration refers to the field,
        // and this assignment stores the argument there.
        Duration = duration;
    }

    public MusicArrayGreenDao(int AudioId, String AudioName, int DirID,
            int Duration, int Status, boolean isSelected) {
        this.AudioId = AudioId;
        this.AudioName = AudioName;
        this.DirID = DirID;
        this.Duration = Duration;
        this.Status = Status;
        this.isSelected = isSelected;
    }

    public MusicArrayGreenDao() {
    }

    public int getAudioId() {
        return this.AudioId;
    }

    public void setAudioId(int AudioId) {
        this.AudioId = AudioId;
    }

    public String getAudioName() {
        return this.AudioName;
    }

    public void setAudioName(String AudioName) {
        this.AudioName = AudioName;
    }

    public int getDirID() {
        return this.DirID;
    }

    public void setDirID(int DirID) {
        this.DirID = DirID;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
