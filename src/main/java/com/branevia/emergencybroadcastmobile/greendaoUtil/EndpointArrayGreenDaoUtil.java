/*
 * Stores and reads EndpointArrayBean rows through the application's shared greenDAO DaoSession,
 * which each method fetches from IPBroadcastApplication.getDaoInstant() at call time. A lazily
 * created singleton offers single inserts and updates, a bulk replace that wipes the table before
 * inserting a new list, and lookups by EndpointID and GroupID. Besides the singleton no state is
 * kept, so every call sees the table as it is at that moment.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.DaoSession;
import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBean;
import com.branevia.emergencybroadcastmobile.bean.dao.EndpointArrayBeanDao;

import java.util.List;

public class EndpointArrayGreenDaoUtil {

    private static EndpointArrayGreenDaoUtil  endpointArrayGreenDao;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static EndpointArrayGreenDaoUtil  getInstance() {
        if (endpointArrayGreenDao == null) {
            synchronized (EndpointArrayGreenDaoUtil.class) {
                if (endpointArrayGreenDao == null) {
                    endpointArrayGreenDao = new EndpointArrayGreenDaoUtil();
                }
            }
        }
        return endpointArrayGreenDao;
    }

    /**
     * 插入一条记录
     */
    public void insertEndpointArray(EndpointArrayBean arrayBean) {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        // An exception from this insert propagates to the caller, unlike the bulk insert and
        // update, which catch and print it.
        daoSession.runInTx(new Runnable() {

            @Override
            public void run() {
                daoSession.insert(arrayBean);
            }
        });
    }

    /**
     * 插入多条数据
     */
    public void insertMultEndpointArray(final List<EndpointArrayBean> list) {
        // A null or empty list returns before anything is deleted, so the stored endpoints survive
        // an empty sync instead of being cleared.
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            // The delete and all inserts share one transaction, so if any insert throws, the whole
            // batch rolls back and the old rows remain; the exception is then only printed.
            IPBroadcastApplication.getDaoInstant().runInTx(()->{
                delAllEndpointArray();
                for (EndpointArrayBean bean : list) {
                    IPBroadcastApplication.getDaoInstant().insert(bean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateEndpointArray(EndpointArrayBean endpointArrayBean) {
        try {
            IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
                @Override
                public void run() {
                    // update locates the row through the bean's primary key, so the bean must
                    // carry the key of a stored row.
                    IPBroadcastApplication.getDaoInstant().update(endpointArrayBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询所有记录
     */
    public List<EndpointArrayBean> queryAllEndpointArray() {
        return IPBroadcastApplication.getDaoInstant().loadAll(EndpointArrayBean.class);
    }

    public void delAllEndpointArray() {
        EndpointArrayBeanDao endpointArrayBeanDao = IPBroadcastApplication.getDaoInstant().getEndpointArrayBeanDao();
        if (endpointArrayBeanDao != null) {
            endpointArrayBeanDao.deleteAll();
        }
    }

    /**
     * 根据EndpointID查询终端
     */
    public EndpointArrayBean queryEndpointById(long EndpointID) {
        // Taking the first element of a list rather than calling unique() means several rows with
        // the same EndpointID return the first one instead of throwing; no match returns null.
        List<EndpointArrayBean> list = IPBroadcastApplication.getDaoInstant()
                .queryBuilder(EndpointArrayBean.class)
                .where(EndpointArrayBeanDao.Properties.EndpointID.eq(EndpointID))
                .list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }

    }

    /**
     * 获取分组下的所有终端
     */
    public List<EndpointArrayBean> queryEndpointByGroupID(long groupID) {
        // Returns an empty list, not null, when the group has no endpoints.
        return IPBroadcastApplication.getDaoInstant().queryBuilder(EndpointArrayBean.class)
                .where(EndpointArrayBeanDao.Properties.GroupID.eq(groupID))
                .list();
    }
}
