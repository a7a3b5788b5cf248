/*
 * Holds the settings of one remote task as plain mutable fields: ids, names and text as strings,
 * numeric options as ints, a long RemoteID and two boolean flags. The no-arg constructor sets
 * playSongPosition to -1 and coverIndex to 1, while the 27-argument constructor copies every value
 * exactly as given. The accessors pass values through with no checks or conversion.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

public class RemoteTaskInfoGreenDao {

    /**
     * EndPointGroupIDs, EndPointIDs, MusicGroupIDs and MusicIDs are each one String; this class
     * neither splits nor checks their contents.
     */
    private String  EndPointGroupIDs;
    private String  EndPointIDs;
    private String  MD5File;
    private String  MusicGroupIDs;
    private String  MusicIDs;
    private String  TaskName;
    private String  TaskID;
    private String  songName;
    private String  tts_context;
    private String  playStatus;
    private String  play_model;
    /**
     * RemoteID is a primitive long, so an object never given an id reports 0, not null.
     */
    private long    RemoteID;
    private String  TaskType;
    private int     Volume;
    private int     Priority;
    private String  tts_voice;
    private int     tts_times;
    private int     tts_speed;
    private int     display_prop;
    private int     stay_time;
    private int     enable_led;
    private int     enable_play;
    private int     playSongPosition;
    private int     songNum;
    private boolean isDeleteStatus;
    private boolean isSelect;
    private int     coverIndex;

    public RemoteTaskInfoGreenDao() {
        // These two assignments are the only non-zero defaults; every other field keeps Java's
        // default of null, 0 or false.
        playSongPosition = -1;
        coverIndex = 1;
    }


    /**
     * Arguments are positional, in field declaration order. Many neighbours share a type (volume
     * and priority, or tts_times through songNum), so a swapped pair compiles without error and
     * lands in the wrong fields.
     */
    public RemoteTaskInfoGreenDao(String endPointGroupIDs, String endPointIDs, String MD5File,
            String musicGroupIDs, String musicIDs, String taskName, String taskID, String songName,
            String tts_context, String playStatus, String play_model, long remoteID,
            String taskType, int volume, int priority, String tts_voice, int tts_times,
            int tts_speed, int display_prop, int stay_time, int enable_led, int enable_play,
            int playSongPosition, int songNum, boolean isDeleteStatus, boolean isSelect, int coverIndex) {
        EndPointGroupIDs = endPointGroupIDs;
        EndPointIDs = endPointIDs;
        // `this.` is required wherever a parameter has the field's exact name, as MD5File,
        // songName and the lower-case fields do; without it the assignment would only set the
        // parameter itself.
        this.MD5File = MD5File;
        MusicGroupIDs = musicGroupIDs;
        MusicIDs = musicIDs;
        TaskName = taskName;
        TaskID = taskID;
        this.songName = songName;
        this.tts_context = tts_context;
        this.playStatus = playStatus;
        this.play_model = play_model;
        RemoteID = remoteID;
        TaskType = taskType;
        Volume = volume;
        Priority = priority;
        this.tts_voice = tts_voice;
        this.tts_times = tts_times;
        this.tts_speed = tts_speed;
        this.display_prop = display_prop;
        this.stay_time = stay_time;
        this.enable_led = enable_led;
        this.enable_play = enable_play;
        // No default applies on this path: playSongPosition and coverIndex take exactly the values
        // given, 0 included.
        this.playSongPosition = playSongPosition;
        this.songNum = songNum;
        this.isDeleteStatus = isDeleteStatus;
        this.isSelect = isSelect;
        this.coverIndex = coverIndex;
    }

    public String getEndPointGroupIDs() {
        return EndPointGroupIDs;
    }

    public void setEndPointGroupIDs(String endPointGroupIDs) {
        EndPointGroupIDs = endPointGroupIDs;
    }

    public String getEndPointIDs() {
        return EndPointIDs;
    }

    public void setEndPointIDs(String endPointIDs) {
        EndPointIDs = endPointIDs;
    }

    public String getMD5File() {
        return MD5File;
    }

    public void setMD5File(String MD5File) {
        this.MD5File = MD5File;
    }

    public String getMusicGroupIDs() {
        return MusicGroupIDs;
    }

    public void setMusicGroupIDs(String musicGroupIDs) {
        MusicGroupIDs = musicGroupIDs;
    }

    public String getMusicIDs() {
        return MusicIDs;
    }

    public void setMusicIDs(String musicIDs) {
        MusicIDs = musicIDs;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getTts_context() {
        return tts_context;
    }

    public void setTts_context(String tts_context) {
        this.tts_context = tts_context;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getPlay_model() {
        return play_model;
    }

    public void setPlay_model(String play_model) {
        this.play_model = play_model;
    }

    public long getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(long remoteID) {
        RemoteID = remoteID;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        TaskType = taskType;
    }

    public int getVolume() {
        return Volume;
    }

    /**
     * There is no range check, so any int, negative values included, is stored as given.
     */
    public void setVolume(int volume) {
        Volume = volume;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public String getTts_voice() {
        return tts_voice;
    }

    public void setTts_voice(String tts_voice) {
        this.tts_voice = tts_voice;
    }

    public int getTts_times() {
        return tts_times;
    }

    public void setTts_times(int tts_times) {
        this.tts_times = tts_times;
    }

    public int getTts_speed() {
        return tts_speed;
    }

    public void setTts_speed(int tts_speed) {
        this.tts_speed = tts_speed;
    }

    public int getDisplay_prop() {
        return display_prop;
    }

    public void setDisplay_prop(int display_prop) {
        this.display_prop = display_prop;
    }

    public int getStay_time() {
        return stay_time;
    }

    public void setStay_time(int stay_time) {
        this.stay_time = stay_time;
    }

    public int getEnable_led() {
        return enable_led;
    }

    public void setEnable_led(int enable_led) {
        // enable_led and enable_play are ints, not booleans, so values other than 0 and 1 are kept
        // as they are.
        this.enable_led = enable_led;
    }

    public int getEnable_play() {
        return enable_play;
    }

    public void setEnable_play(int enable_play) {
        this.enable_play = enable_play;
    }

    public int getPlaySongPosition() {
        return playSongPosition;
    }

    /**
     * Accepts any int, so passing -1 sets the field back to the no-arg starting value.
     */
    public void setPlaySongPosition(int playSongPosition) {
        this.playSongPosition = playSongPosition;
    }

    public int getSongNum() {
        return songNum;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }

    /**
     * The boolean accessors use the getIs/setIs form, matching the field names as written.
     */
    public boolean getIsDeleteStatus() {
        return isDeleteStatus;
    }

    public void setIsDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public int getCoverIndex() {
        return coverIndex;
    }

    /**
     * Like every setter here, this only overwrites its own field; no other field changes with it.
     */
    public void setCoverIndex(int coverIndex) {
        this.coverIndex = coverIndex;
    }
}
