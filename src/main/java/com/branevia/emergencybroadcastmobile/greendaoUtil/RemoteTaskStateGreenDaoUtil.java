/*
 * Keeps RemotePlayStatus rows, the play state of remote tasks keyed by RemoteID, in the
 * application's greenDAO session. The bulk insert clears the table and stores each status whose
 * RemoteID is not yet present; deleting one status removes its row and posts a GetStopTaskEvent
 * carrying the status's TaskID on the default EventBus. The bulk insert runs without a
 * transaction, and nothing here is synchronized.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus;
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatusDao;
import com.branevia.emergencybroadcastmobile.event.GetStopTaskEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemoteTaskStateGreenDaoUtil {

    private static RemoteTaskStateGreenDaoUtil taskStateGreenDaoUtil;

    public static RemoteTaskStateGreenDaoUtil getInstance() {
        if (taskStateGreenDaoUtil == null) {
            synchronized (RemoteTaskStateGreenDaoUtil.class) {
                if (taskStateGreenDaoUtil == null) {
                    taskStateGreenDaoUtil = new RemoteTaskStateGreenDaoUtil();
                }
            }
        }
        return taskStateGreenDaoUtil;
    }

    /**
     * 插入一条远程指令状态表
     */
    public void insertRemoteTaskState(RemotePlayStatus remotePlayStatus) {
        // No duplicate check: a second status with the same RemoteID is stored as another row.
        IPBroadcastApplication.getDaoInstant().insert(remotePlayStatus);
    }

    /**
     * 插入多条远程指令状态表
     */
    public void insertMultRemotePlayStatus(final List<RemotePlayStatus> list) {
        // Clearing comes before the null check, so an empty list empties the table; each delete
        // and insert commits on its own, so a failure partway keeps the rows inserted so far.
        deleteAllRemoteTaskStateInfo();
        if (list == null || list.size() == 0) {
            return;
        }
        for (RemotePlayStatus bean : list) {
            //查看当前任务是否存在
            List<RemotePlayStatus> remotePlayStatuses = queryRemotePlayStatusByRemoteId(bean.getRemoteID());
            if (remotePlayStatuses.size() == 0) {
                IPBroadcastApplication.getDaoInstant().insert(bean);
            }
        }
    }

    /**
     * 删除远程指令状态表
     */
    public void deleteRemoteTaskStateInfo(RemotePlayStatus remotePlayStatus) {
        IPBroadcastApplication.getDaoInstant().runInTx(()->{
            // unique() returns null for no match and throws when several rows share the RemoteID;
            // that exception leaves the transaction and skips the event.
            RemotePlayStatus playStatus = IPBroadcastApplication.getDaoInstant().queryBuilder(RemotePlayStatus.class)
                    .where(RemotePlayStatusDao.Properties.RemoteID.eq(remotePlayStatus.getRemoteID()))
                    .unique();
            if (playStatus != null) {
                IPBroadcastApplication.getDaoInstant().delete(playStatus);
            }
            //远程任务结束抛消息
            EventBus.getDefault().post(new GetStopTaskEvent(remotePlayStatus.getTaskID()));
        });

    }

    /**
     * 删除远程指令状态表
     */
    public void deleteAllRemoteTaskStateInfo() {
        RemotePlayStatusDao remotePlayStatusDao = IPBroadcastApplication.getDaoInstant().getRemotePlayStatusDao();
        if (remotePlayStatusDao != null) {
            remotePlayStatusDao.deleteAll();
        }
    }

    /**
     * 查询所有远程指令状态表
     */
    public List<RemotePlayStatus> queryAllRemoteTaskState() {
        return IPBroadcastApplication.getDaoInstant().loadAll(RemotePlayStatus.class);
    }


    /**
     * 根据remoteID查询远程指令状态表
     */
    public List<RemotePlayStatus> queryRemotePlayStatusByRemoteId(long remoteID) {

        return IPBroadcastApplication.getDaoInstant().queryBuilder(RemotePlayStatus.class)
                .where(RemotePlayStatusDao.Properties.RemoteID.eq(remoteID))
                .list();
    }

}
