/*
 * Persists remote broadcast tasks received as RemoteTaskInfoBean into the RemoteTaskInfoGreenDao
 * table and converts between the two shapes. insertMultRemoteTask, the main path, clears the
 * table, converts each incoming task, keeps only mp3 and tts tasks not yet stored under the same
 * RemoteID, and then calls WebSocketRequest.getCurExecuteRemotePlayTask, all inside one
 * transaction. getRemoteTaskInfo and getAudioPropBeanGreenDao rebuild beans from stored rows but
 * carry back fewer fields than getRemoteTaskInfoGreenDao stores. The bulk insert and the full load
 * are synchronized on the singleton, so those two never interleave.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.AudioPropBean;
import com.branevia.emergencybroadcastmobile.bean.RemoteTaskInfoBean;
import com.branevia.emergencybroadcastmobile.bean.dao.DaoSession;
import com.branevia.emergencybroadcastmobile.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.emergencybroadcastmobile.bean.dao.RemoteTaskInfoGreenDaoDao;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;

import java.util.List;

public class RemoteTaskInfoGreenDaoUtil {

    private static RemoteTaskInfoGreenDaoUtil remoteTaskGreenDaoUtil;

    public static RemoteTaskInfoGreenDaoUtil getInstance() {
        if (remoteTaskGreenDaoUtil == null) {
            synchronized (RemoteTaskInfoGreenDaoUtil.class) {
                if (remoteTaskGreenDaoUtil == null) {
                    remoteTaskGreenDaoUtil = new RemoteTaskInfoGreenDaoUtil();
                }
            }
        }
        return remoteTaskGreenDaoUtil;
    }

    /**
     * 插入一条远程指令表
     */
    public void insertRemoteTask(RemoteTaskInfoGreenDao storedTask) {
        // Runs without a transaction and without the RemoteID check the bulk insert performs, so
        // the same RemoteID can be stored twice.
        IPBroadcastApplication.getDaoInstant().insert(storedTask);
    }

    /**
     * 插入多条远程指令表
     */
    public synchronized void insertMultRemoteTask(final List<RemoteTaskInfoBean> list) {
        IPBroadcastApplication.getDaoInstant().runInTx(() -> {
            // Exceptions are caught inside the transaction body, so the transaction still commits
            // whatever was deleted and inserted before the failure.
            try {
                // Clearing comes before the null check, so a null or empty list empties the table;
                // the nested runInTx in deleteAllRemoteTaskInfo joins this outer transaction.
                deleteAllRemoteTaskInfo();
                if (list == null || list.size() == 0) {
                    // Returning here ends the body early, so getCurExecuteRemotePlayTask is not
                    // called for an empty list.
                    return;
                }
                for (RemoteTaskInfoBean bean : list) {
                    //查看当前任务是否存在
                    List<RemoteTaskInfoGreenDao> storedTasks = queryRemoteTaskByRemoteId(bean.getRemoteID());
                    if (storedTasks.size() == 0) {
                        RemoteTaskInfoGreenDao remoteTaskInfoGreenDao = getRemoteTaskInfoGreenDao(bean);
                        //只存储mp3和tts
                        if ("mp3".equals(remoteTaskInfoGreenDao.getTaskType()) || "tts".equals(remoteTaskInfoGreenDao.getTaskType())) {
                            IPBroadcastApplication.getDaoInstant().insert(remoteTaskInfoGreenDao);
                        }
                    }
                }
                // Called after every insert but still inside the transaction, before the commit.
                WebSocketRequest.getInstance().getCurExecuteRemotePlayTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 删除远程指令表
     */
    public void deleteRemoteTaskInfo(RemoteTaskInfoGreenDao storedTask) {
        // unique() returns null when no row matches, so nothing is deleted; it throws when several
        // rows share the RemoteID, and that is not caught here.
        RemoteTaskInfoGreenDao remoteTaskInfoGreenDao = IPBroadcastApplication.getDaoInstant().queryBuilder(RemoteTaskInfoGreenDao.class)
                .where(RemoteTaskInfoGreenDaoDao.Properties.RemoteID.eq(storedTask.getRemoteID()))
                .unique();
        if (remoteTaskInfoGreenDao != null) {
            IPBroadcastApplication.getDaoInstant().delete(remoteTaskInfoGreenDao);
        }
    }

    /**
     * 删除远程指令表
     */
    public void deleteAllRemoteTaskInfo() {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        daoSession.runInTx(() -> {
            RemoteTaskInfoGreenDaoDao remoteTaskInfoGreenDaoDao = daoSession.getRemoteTaskInfoGreenDaoDao();
            if (remoteTaskInfoGreenDaoDao != null) {
                remoteTaskInfoGreenDaoDao.deleteAll();
            }
        });
    }

    /**
     * 查询所有远程指令表
     */
    public synchronized List<RemoteTaskInfoGreenDao> queryAllRemoteTask() {
        return IPBroadcastApplication.getDaoInstant().loadAll(RemoteTaskInfoGreenDao.class);
    }


    /**
     * 根据remoteID查询远程指令信息
     */
    public List<RemoteTaskInfoGreenDao> queryRemoteTaskByRemoteId(long remoteID) {

        return IPBroadcastApplication.getDaoInstant().queryBuilder(RemoteTaskInfoGreenDao.class)
                .where(RemoteTaskInfoGreenDaoDao.Properties.RemoteID.eq(remoteID))
                .list();
    }



    /**
     * 库存储格式转远程任务格式
     */
    public RemoteTaskInfoBean getRemoteTaskInfo(RemoteTaskInfoGreenDao storedTask) {
        // Only play_model goes into the rebuilt audio properties; the tts settings, display and
        // LED flags, stay time and song count stored by getRemoteTaskInfoGreenDao are not copied
        // back.
        RemoteTaskInfoBean remoteTaskInfo = new RemoteTaskInfoBean();

        remoteTaskInfo.setRemoteID(storedTask.getRemoteID());
        remoteTaskInfo.setPriority(storedTask.getPriority());
        remoteTaskInfo.setTaskName(storedTask.getTaskName());
        remoteTaskInfo.setTaskType(storedTask.getTaskType());
        remoteTaskInfo.setVolume(storedTask.getVolume());
        AudioPropBean audioPropBean = new AudioPropBean();
        audioPropBean.setPlay_model(storedTask.getPlay_model());
        remoteTaskInfo.setAudioProp(audioPropBean);
        remoteTaskInfo.setEndPointGroupIDs(storedTask.getEndPointGroupIDs());
        remoteTaskInfo.setEndPointIDs(storedTask.getEndPointIDs());
        remoteTaskInfo.setMusicGroupIDs(storedTask.getMusicGroupIDs());
        remoteTaskInfo.setMusicIDs(storedTask.getMusicIDs());
        remoteTaskInfo.setMD5File(storedTask.getMD5File());
        remoteTaskInfo.setCoverIndex(storedTask.getCoverIndex());
        return remoteTaskInfo;
    }
    /**
     * 远程任务格式转库存储格式
     */
    public RemoteTaskInfoGreenDao getRemoteTaskInfoGreenDao(RemoteTaskInfoBean remoteTaskInfoBean) {
        RemoteTaskInfoGreenDao remoteTaskGreenDao = new RemoteTaskInfoGreenDao();
        // One try covers every setter: a null getAudioProp() throws at play_model, after RemoteID,
        // Priority, TaskName, TaskType and Volume are set, and the partly filled object is still
        // returned.
        try {
            remoteTaskGreenDao.setRemoteID(remoteTaskInfoBean.getRemoteID());
            remoteTaskGreenDao.setPriority(remoteTaskInfoBean.getPriority());
            remoteTaskGreenDao.setTaskName(remoteTaskInfoBean.getTaskName());
            remoteTaskGreenDao.setTaskType(remoteTaskInfoBean.getTaskType());
            remoteTaskGreenDao.setVolume(remoteTaskInfoBean.getVolume());
            remoteTaskGreenDao.setPlay_model(remoteTaskInfoBean.getAudioProp().getPlay_model());
            remoteTaskGreenDao.setEndPointGroupIDs(remoteTaskInfoBean.getEndPointGroupIDs());
            remoteTaskGreenDao.setEndPointIDs(remoteTaskInfoBean.getEndPointIDs());
            remoteTaskGreenDao.setMusicGroupIDs(remoteTaskInfoBean.getMusicGroupIDs());
            remoteTaskGreenDao.setMusicIDs(remoteTaskInfoBean.getMusicIDs());
            //tts播放参数存储
            remoteTaskGreenDao.setTts_speed(remoteTaskInfoBean.getAudioProp().getTts_speed());
            remoteTaskGreenDao.setTts_context(remoteTaskInfoBean.getAudioProp().getTts_context());
            remoteTaskGreenDao.setTts_voice(remoteTaskInfoBean.getAudioProp().getTts_voice());
            remoteTaskGreenDao.setTts_times(remoteTaskInfoBean.getAudioProp().getTts_times());
            remoteTaskGreenDao.setDisplay_prop(remoteTaskInfoBean.getAudioProp().getDisplay_prop());
            remoteTaskGreenDao.setEnable_led(remoteTaskInfoBean.getAudioProp().getEnable_led());
            remoteTaskGreenDao.setEnable_play(remoteTaskInfoBean.getAudioProp().getEnable_play());
            remoteTaskGreenDao.setStay_time(remoteTaskInfoBean.getAudioProp().getStay_time());
            remoteTaskGreenDao.setCoverIndex(remoteTaskInfoBean.getCoverIndex());
            // SongNum counts the comma-separated parts of MusicIDs: "3,7,9" gives 3, and trailing
            // empty parts are dropped, so "3,7," gives 2; a null MusicIDs throws and leaves
            // SongNum and MD5File unset.
            remoteTaskGreenDao.setSongNum(remoteTaskInfoBean.getMusicIDs().split(",").length);
            remoteTaskGreenDao.setMD5File(remoteTaskInfoBean.getMD5File());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteTaskGreenDao;
    }

    /**
     * 从库存储格式取出播放属性
     */
    public AudioPropBean getAudioPropBeanGreenDao(RemoteTaskInfoGreenDao storedTask) {
        // Only play_model is restored; the other stored audio settings stay at their defaults.
        AudioPropBean audioPropBean = new AudioPropBean();
        audioPropBean.setPlay_model(storedTask.getPlay_model());

        return audioPropBean;
    }



}
