/*
 * Keeps the locally stored terminal groups (GroupArrayBean) in the application's greenDAO session.
 * The bulk insert replaces the whole table in one transaction and posts a SyncAreaEvent on the
 * default EventBus so subscribers can reload the groups; the other methods delete all rows or read
 * them back, whole or by GroupID.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.GroupArrayBeanDao;
import com.branevia.emergencybroadcastmobile.event.SyncAreaEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupArrayGreenDaoUtil {

    private static GroupArrayGreenDaoUtil groupGreenDao;

    public static GroupArrayGreenDaoUtil getInstance() {
        if (groupGreenDao == null) {
            synchronized (GroupArrayGreenDaoUtil.class) {
                if (groupGreenDao == null) {
                    groupGreenDao = new GroupArrayGreenDaoUtil();
                }
            }
        }
        return groupGreenDao;
    }


    /**
     * 插入多条数据
     */
    public void insertMultTerminalGroup(final List<GroupArrayBean> list) {
        // A null or empty list leaves the table as it is and posts no event.
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            IPBroadcastApplication.getDaoInstant().runInTx(()->{
                // The nested delete joins this transaction, so a failed insert also restores the
                // deleted groups.
                delAllTerminalGroup();
                for (GroupArrayBean bean : list) {
                    IPBroadcastApplication.getDaoInstant().insert(bean);
                }
                // Posted inside the transaction, after the last insert and before the commit; if
                // any insert throws, no event is posted.
                EventBus.getDefault().post(new SyncAreaEvent());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有记录
     */
    public List<GroupArrayBean> queryAllTerminalGroup() {
        return IPBroadcastApplication.getDaoInstant().loadAll(GroupArrayBean.class);
    }

    /**
     * 删除所有分组
     */
    public void delAllTerminalGroup() {
        GroupArrayBeanDao groupArrayBeanDao = IPBroadcastApplication.getDaoInstant().getGroupArrayBeanDao();
        if (groupArrayBeanDao != null) {
            groupArrayBeanDao.deleteAll();
        }
    }

    /**
     * 根据GroupID查询分组
     */
    public GroupArrayBean queryTerminalGroupById(long terminalGroupId) {
        // unique() returns null when no group has this ID and throws if more than one does; that
        // exception is not caught here.
        return IPBroadcastApplication.getDaoInstant().queryBuilder(GroupArrayBean.class)
                .where(GroupArrayBeanDao.Properties.GroupID.eq(terminalGroupId)).unique();
    }

}
