/*
 * Manages EndPointAdditionalPropBean rows, extra properties tied to a terminal through TerminalID,
 * in the application's greenDAO session. Inserting skips a terminal that already has a row, and
 * updating copies the stored row's id onto the incoming bean so greenDAO overwrites that row;
 * update never adds a row. All rows can be cleared or loaded, and the rows of one terminal listed.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.DaoSession;
import com.branevia.emergencybroadcastmobile.bean.dao.EndPointAdditionalPropBean;
import com.branevia.emergencybroadcastmobile.bean.dao.EndPointAdditionalPropBeanDao;

import java.util.List;

public class PartitionGreenDaoUtil {

    private static PartitionGreenDaoUtil partitionGreenDaoUtil;

    public static PartitionGreenDaoUtil getInstance() {

        if (partitionGreenDaoUtil == null) {
            synchronized (TerminalGreenDaoUtil.class) {

                if (partitionGreenDaoUtil == null) {
                    partitionGreenDaoUtil = new PartitionGreenDaoUtil();
                }
            }
        }
        return partitionGreenDaoUtil;
    }


    /**
     * 插入一条记录 -- 已存在则跳过
     */
    public void insertPartitionInfo(EndPointAdditionalPropBean additionalPropBean) {
            // The lookup and the insert share one transaction; a bean whose terminal already has
            // any row is dropped silently, not merged.
            IPBroadcastApplication.getDaoInstant().runInTx(()->{
                //查看当前终端是否存在
                List<EndPointAdditionalPropBean> storedProps = queryAdditionalPropByTerminalId(additionalPropBean.getTerminalID());
                if (storedProps.size()==0){
                    IPBroadcastApplication.getDaoInstant().insert(additionalPropBean);
                }

            });

    }

    public void updatePartitionInfo(final EndPointAdditionalPropBean additionalPropBean) {
        try {
            IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        // unique() returns null for no match and throws for several; the inner
                        // catch prints that, so the update is skipped and the outer catch is not
                        // reached.
                        EndPointAdditionalPropBean storedProp = IPBroadcastApplication.getDaoInstant().queryBuilder(EndPointAdditionalPropBean.class)
                                .where(EndPointAdditionalPropBeanDao.Properties.TerminalID.eq(additionalPropBean.getTerminalID()))
                                .unique();
                        // With no stored row nothing is written.
                        if (storedProp != null) {
                            // update writes by primary key, so the stored key is copied onto the
                            // bean; the caller's object is changed in place and keeps that id
                            // afterwards.
                            additionalPropBean.setId(storedProp.getId());
                            IPBroadcastApplication.getDaoInstant().update(additionalPropBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有终端附加属性
     */
    public void deleteEndPointAdditionalPropInfo() {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        // The deleteAll runs inside a transaction; an exception is not caught and reaches the
        // caller.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                EndPointAdditionalPropBeanDao endPointAdditionalPropBeanDao = daoSession.getEndPointAdditionalPropBeanDao();
                if (endPointAdditionalPropBeanDao != null) {
                    endPointAdditionalPropBeanDao.deleteAll();
                }
            }
        });
    }


    /**
     * 查询所有记录
     */
    public List<EndPointAdditionalPropBean> queryAllEndPointAdditionalPropInfo() {
        return IPBroadcastApplication.getDaoInstant().loadAll(EndPointAdditionalPropBean.class);
    }


    /**
     * 根据TerminalId查询终端附加属性
     */
    public List<EndPointAdditionalPropBean> queryAdditionalPropByTerminalId(long terminalId) {

        // Returns an empty list, not null, when the terminal has no properties.
        return IPBroadcastApplication.getDaoInstant().queryBuilder(EndPointAdditionalPropBean.class)
                .where(EndPointAdditionalPropBeanDao.Properties.TerminalID.eq(terminalId))
                .list();
    }


}
