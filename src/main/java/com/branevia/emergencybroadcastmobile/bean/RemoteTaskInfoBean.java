/*
 * Describes one remote task: endpoint, group, music and music-group IDs, each held as a single
 * string, plus priority, remote ID, name, type, MD5File, volume and an AudioPropBean. It also
 * keeps enablePlay, isDeleteStatus, isSelect and CoverIndex, which toString reports alongside the
 * rest. Being a BaseBean it is Serializable, and so is its AudioProp.
 */
package com.branevia.emergencybroadcastmobile.bean;

public class RemoteTaskInfoBean extends BaseBean {

    /**
     * Each ID list is kept as one String; this class does not fix how entries inside it are
     * separated.
     */
    private String EndPointGroupIDs;
    private String EndPointIDs;
    private String MusicGroupIDs;
    private String MusicIDs;
    /**
     * Priority and Volume read 0 when never set, and this class puts no range on either.
     */
    private int Priority;
    /**
     * A long, unlike the int fields, so remote IDs beyond the int range fit.
     */
    private long RemoteID;
    private String TaskName;
    private String TaskType;
    private String MD5File;
    private int Volume;
    /**
     * enablePlay, isDeleteStatus and isSelect all start false.
     */
    private boolean enablePlay;

    private AudioPropBean AudioProp;

    public String getEndPointGroupIDs() {
        return EndPointGroupIDs;
    }

    public void setEndPointGroupIDs(String EndPointGroupIDs) {
        this.EndPointGroupIDs = EndPointGroupIDs;
    }

    public String getEndPointIDs() {
        return EndPointIDs;
    }

    public void setEndPointIDs(String EndPointIDs) {
        this.EndPointIDs = EndPointIDs;
    }

    public String getMusicGroupIDs() {
        return MusicGroupIDs;
    }

    public void setMusicGroupIDs(String MusicGroupIDs) {
        this.MusicGroupIDs = MusicGroupIDs;
    }

    public String getMusicIDs() {
        return MusicIDs;
    }

    public void setMusicIDs(String MusicIDs) {
        this.MusicIDs = MusicIDs;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int Priority) {
        this.Priority = Priority;
    }

    public long getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(long RemoteID) {
        this.RemoteID = RemoteID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String TaskType) {
        this.TaskType = TaskType;
    }

    public String getMD5File() {
        return MD5File;
    }

    public void setMD5File(String MD5File) {
        this.MD5File = MD5File;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int Volume) {
        this.Volume = Volume;
    }

    public boolean isEnablePlay() {
        return enablePlay;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    /**
     * The accessors are named isDeleteStatus and setDeleteStatus, so bean tools see a property
     * deleteStatus, while the field itself is named isDeleteStatus.
     */
    private boolean isDeleteStatus;

    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
    }

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public AudioPropBean getAudioProp() {
        return AudioProp;
    }

    public void setAudioProp(AudioPropBean audioProp) {
        AudioProp = audioProp;
    }

    /**
     * Starts at 1 when built through the constructor, unlike the other int fields, which start at
     * 0.
     */
    private int CoverIndex = 1;

    public int getCoverIndex() {
        return CoverIndex;
    }

    public void setCoverIndex(int coverIndex) {
        CoverIndex = coverIndex;
    }

    /**
     * AudioProp appears through its own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "RemoteTaskInfoBean{" +
                "EndPointGroupIDs='" + EndPointGroupIDs + '\'' +
                ", EndPointIDs='" + EndPointIDs + '\'' +
                ", MusicGroupIDs='" + MusicGroupIDs + '\'' +
                ", MusicIDs='" + MusicIDs + '\'' +
                ", Priority=" + Priority +
                ", RemoteID=" + RemoteID +
                ", TaskName='" + TaskName + '\'' +
                ", TaskType='" + TaskType + '\'' +
                ", MD5File='" + MD5File + '\'' +
                ", Volume=" + Volume +
                ", enablePlay=" + enablePlay +
                ", isDeleteStatus=" + isDeleteStatus +
                ", isSelect=" + isSelect +
                ", AudioProp=" + AudioProp +
                ", CoverIndex=" + CoverIndex +
                '}';
    }
}
