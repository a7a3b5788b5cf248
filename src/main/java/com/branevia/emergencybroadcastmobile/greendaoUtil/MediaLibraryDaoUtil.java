/*
 * Mirrors an audio library into two greenDAO tables, one of music entries and one of directories,
 * through the application's session. insertAllMedia replaces both tables from one MusicInfoBean;
 * the queries return every music row, every directory row, or only the music rows whose Status is
 * 1. The two delete helpers are private, so the tables are cleared only as part of a replace.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.AudioInfoBean;
import com.branevia.emergencybroadcastmobile.bean.dao.DirArrayGreenDao;
import com.branevia.emergencybroadcastmobile.bean.dao.DirArrayGreenDaoDao;
import com.branevia.emergencybroadcastmobile.bean.dao.MusicArrayGreenDao;
import com.branevia.emergencybroadcastmobile.bean.dao.MusicArrayGreenDaoDao;

import java.util.List;

// 音频库
public class MediaLibraryDaoUtil {

    private static MediaLibraryDaoUtil instance;

    public static MediaLibraryDaoUtil getInstance() {

        if (instance == null) {
            synchronized (MediaLibraryDaoUtil.class) {

                if (instance == null) {
                    instance = new MediaLibraryDaoUtil();
                }
            }
        }
        return instance;
    }

    /**
     * No transaction wraps this: each delete and insert commits on its own, so an exception
     * partway leaves the music table refreshed and the directory table old or partly filled. A
     * null music or directory array throws from the for-each after its table has already been
     * cleared.
     */
    public void insertAllMedia(AudioInfoBean.MusicInfoBean musicInfo) {
        delAllMusic();
        for (MusicArrayGreenDao musicArrayBean : musicInfo.getMusicArray()) {
            IPBroadcastApplication.getDaoInstant().insert(musicArrayBean);
        }
        // Music is cleared and refilled before the directories are touched.
        delAllMusicDir();
        for (DirArrayGreenDao bean : musicInfo.getDirArray()) {
            IPBroadcastApplication.getDaoInstant().insert(bean);
        }
    }

    public List<MusicArrayGreenDao> queryReviewMusic(){
        // Only music rows whose Status column equals 1 are returned; rows with any other status
        // are left out.
        return IPBroadcastApplication.getDaoInstant().queryBuilder(MusicArrayGreenDao.class)
                .where(MusicArrayGreenDaoDao.Properties.Status.eq(1))
                .list();
    }

    /**
     * 查询所有记录
     */
    public List<MusicArrayGreenDao> queryAllMusic() {
        return IPBroadcastApplication.getDaoInstant().loadAll(MusicArrayGreenDao.class);
    }

    /**
     * 查询所有记录
     */
    public List<DirArrayGreenDao> queryMusicDir() {
        return IPBroadcastApplication.getDaoInstant().loadAll(DirArrayGreenDao.class);
    }

    /**
     * 删除应急音频
     */
    private void delAllMusic() {
        MusicArrayGreenDaoDao musicArrayGreenDaoDao = IPBroadcastApplication.getDaoInstant().getMusicArrayGreenDaoDao();
        if (musicArrayGreenDaoDao != null) {
            musicArrayGreenDaoDao.deleteAll();
        }
    }

    /**
     * 删除应急目录
     */
    private void delAllMusicDir() {
        DirArrayGreenDaoDao dirArrayGreenDaoDao = IPBroadcastApplication.getDaoInstant().getDirArrayGreenDaoDao();
        if (dirArrayGreenDaoDao != null) {
            dirArrayGreenDaoDao.deleteAll();
        }
    }


}
