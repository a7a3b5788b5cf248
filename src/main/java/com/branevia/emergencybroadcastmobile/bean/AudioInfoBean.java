/*
 * Holds an event ID, a message description and music information, the last made of directory and
 * music lists typed by DAO classes.
 */
package com.branevia.emergencybroadcastmobile.bean;

import com.branevia.emergencybroadcastmobile.bean.dao.DirArrayGreenDao;
import com.branevia.emergencybroadcastmobile.bean.dao.MusicArrayGreenDao;

import java.util.List;

public class AudioInfoBean {

    private String EventID;
    private String MsgDesc;
    private MusicInfoBean MusicInfo;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        MsgDesc = msgDesc;
    }

    public MusicInfoBean getMusicInfo() {
        return MusicInfo;
    }

    public void setMusicInfo(MusicInfoBean musicInfo) {
        MusicInfo = musicInfo;
    }

    /**
     * Either getter returns null until its list is set, and the setters store the caller's list as
     * given.
     */
    public static class MusicInfoBean {
        private List<DirArrayGreenDao> DirArray;
        private List<MusicArrayGreenDao> MusicArray;

        public List<DirArrayGreenDao> getDirArray() {
            return DirArray;
        }

        public void setDirArray(List<DirArrayGreenDao> dirArray) {
            DirArray = dirArray;
        }

        public List<MusicArrayGreenDao> getMusicArray() {
            return MusicArray;
        }

        public void setMusicArray(List<MusicArrayGreenDao> musicArray) {
            MusicArray = musicArray;
        }

    }
}
