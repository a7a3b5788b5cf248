/*
 * Stores and queries terminal records in the greenDAO session held by IPBroadcastApplication,
 * through a lazily created singleton. Bulk writes copy each bean's endpoint ID into its id, so the
 * primary key follows the endpoint ID; single lookups go by endpoint ID or MAC. The search methods
 * match a key against MAC or name with LIKE, then group or filter the rows by status in memory.
 * The sort methods run one query per status value (1, then 2, then 0) and join the results.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.DaoSession;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TerminalGreenDaoUtil {
    private static TerminalGreenDaoUtil terminalGreenDao;

    public static TerminalGreenDaoUtil getInstance() {
        if (terminalGreenDao == null) {
            synchronized (TerminalGreenDaoUtil.class) {
                if (terminalGreenDao == null) {
                    terminalGreenDao = new TerminalGreenDaoUtil();
                }
            }
        }
        return terminalGreenDao;
    }

    /**
     * Exceptions from the insert, such as a primary key clash, are printed and swallowed, so the
     * caller gets no sign of failure.
     */
    public void insertTerminal(TerminalBean terminalBean) {
        try {
            IPBroadcastApplication.getDaoInstant().insert(terminalBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list returns before anything is deleted, so the stored terminals stay as
     * they were. Otherwise the table is cleared and refilled outside a transaction. If an insert
     * throws, the rows written up to that point remain and the rest are missing.
     */
    public void insertMultTerminal(List<TerminalBean> terminalBeans) {
        if (terminalBeans == null || terminalBeans.size() == 0) {
            return;
        }
        try {
            DaoSession daoInstant = IPBroadcastApplication.getDaoInstant();
            daoInstant.deleteAll(TerminalBean.class);
            for (TerminalBean terminalBean : terminalBeans) {
                terminalBean.setId(terminalBean.getEndpointID());
                daoInstant.insert(terminalBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * insertOrReplace keys on the id set from the endpoint ID. A bean for a stored endpoint
     * overwrites that row, new endpoints are added, and stored rows absent from the list are left
     * alone.
     */
    public void insertOrUpdateTerminal(List<TerminalBean> terminalBeans) {
        if (terminalBeans == null || terminalBeans.size() == 0) {
            return;
        }
        try {
            for (TerminalBean terminalBean : terminalBeans) {
                terminalBean.setId(terminalBean.getEndpointID());
                IPBroadcastApplication.getDaoInstant().insertOrReplace(terminalBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the stored row by endpoint ID and copies its id onto the passed bean, so update()
     * targets that row. When no row matches, nothing is written but the bean is still returned.
     * Null comes back only when an exception was caught.
     */
    public TerminalBean updateTerminal(TerminalBean terminalBean) {
        try {
            TerminalBean terminal = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class).where(
                    TerminalBeanDao.Properties.EndpointID.eq(terminalBean.getEndpointID())).unique();
            if (terminal != null) {
                terminalBean.setId(terminal.getId());
                IPBroadcastApplication.getDaoInstant().update(terminalBean);
            }
            return terminalBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This write has no try/catch, so if unique() throws because several rows share the endpoint
     * ID, the exception reaches the caller.
     */
    public void deleteTerminalById(String endpointID) {
        TerminalBean terminal = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class).where(
                TerminalBeanDao.Properties.EndpointID.eq(endpointID)).unique();
        if (terminal != null) {
            IPBroadcastApplication.getDaoInstant().delete(terminal);
        }
    }

    public List<TerminalBean> queryAllTerminal() {
        return IPBroadcastApplication.getDaoInstant().loadAll(TerminalBean.class);
    }

    public TerminalBean queryTerminalByID(long endpointID) {
        return IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class).where(
                TerminalBeanDao.Properties.EndpointID.eq(endpointID)).unique();
    }

    public TerminalBean queryTerminalByMac(String endpointMac) {
        return IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class).where(
                TerminalBeanDao.Properties.EndpointMac.eq(endpointMac)).unique();
    }

    /**
     * The key is wrapped as %key% and matched against MAC or name. Rows with status 0 are moved
     * after all other rows, keeping query order within each group; statuses [0, 2, 1, 0] come back
     * as [2, 1, 0, 0]. The list returned by the query is cleared and refilled rather than copied.
     */
    public List<TerminalBean> searchTerminal(String key) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        List<TerminalBean> list = terminalBeanQueryBuilder.where(terminalBeanQueryBuilder.or(TerminalBeanDao.Properties.EndpointMac.like("%" + key + "%"),
                TerminalBeanDao.Properties.EndpointName.like("%" + key + "%"))).list();

        List<TerminalBean> offlineList = new ArrayList<>();
        List<TerminalBean> onlineAndBusyList = new ArrayList<>();
        for (TerminalBean terminalBean : list) {
            if (terminalBean.getStatus() == 0) {
                offlineList.add(terminalBean);
            } else {
                onlineAndBusyList.add(terminalBean);
            }
        }
        list.clear();
        list.addAll(onlineAndBusyList);
        list.addAll(offlineList);
        return list;
    }


    /**
     * Uses the same match as searchTerminal(String), but drops every row whose status is 0.
     */
    public List<TerminalBean> searchTerminalOlineAndBusy(String key) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        List<TerminalBean> list = terminalBeanQueryBuilder.where(terminalBeanQueryBuilder.or(TerminalBeanDao.Properties.EndpointMac.like("%" + key + "%"),
                TerminalBeanDao.Properties.EndpointName.like("%" + key + "%"))).list();

        List<TerminalBean> onlineAndBusyList = new ArrayList<>();
        for (TerminalBean terminalBean : list) {
            if (terminalBean.getStatus() != 0) {
                onlineAndBusyList.add(terminalBean);
            }
        }
        list.clear();
        list.addAll(onlineAndBusyList);
        return list;
    }

    /**
     * Filters by exact status in memory after the LIKE query and returns a new list. A status that
     * no row has gives an empty list.
     */
    public List<TerminalBean> searchTerminal(String key, int status) {
        QueryBuilder<TerminalBean> terminalBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class);
        List<TerminalBean> list = terminalBeanQueryBuilder.where(terminalBeanQueryBuilder.or(TerminalBeanDao.Properties.EndpointMac.like("%" + key + "%"),
                TerminalBeanDao.Properties.EndpointName.like("%" + key + "%"))).list();
        List<TerminalBean> statusList = new ArrayList<>();
        for (TerminalBean terminalBean : list) {
            if (status == terminalBean.getStatus()) {
                statusList.add(terminalBean);
            }
        }
        return statusList;
    }

    public List<TerminalBean> queryTerminalByStatus(int state) {
        return IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class).where(
                TerminalBeanDao.Properties.Status.eq(state)).list();
    }

    public List<TerminalBean> queryAllOnlineByQueryBuilder() {
        return IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class).where(
                TerminalBeanDao.Properties.Status.eq(1)).list();
    }

    public List<TerminalBean> queryAllBusyByQueryBuilder() {
        return IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class).where(
                TerminalBeanDao.Properties.Status.eq(2)).list();
    }

    public List<TerminalBean> queryAllOfflineByQueryBuilder() {
        return IPBroadcastApplication.getDaoInstant().queryBuilder(TerminalBean.class).where(
                TerminalBeanDao.Properties.Status.eq(0)).list();
    }

    /**
     * Concatenates three separate queries, so rows with a status other than 0, 1 or 2 never
     * appear. Changes made between the queries can show up in the result.
     */
    public List<TerminalBean> onlineAllTerminalSortByQueryBuilder() {
        List<TerminalBean> terminalBeanSort = new ArrayList<>();
        terminalBeanSort.addAll(queryAllOnlineByQueryBuilder());
        terminalBeanSort.addAll(queryAllBusyByQueryBuilder());
        terminalBeanSort.addAll(queryAllOfflineByQueryBuilder());
        return terminalBeanSort;
    }

    /**
     * Works like onlineAllTerminalSortByQueryBuilder, without the status 0 rows.
     */
    public List<TerminalBean> onlineAndBusyTerminalSortByQueryBuilder() {
        List<TerminalBean> terminalBeanSort = new ArrayList<>();
        terminalBeanSort.addAll(queryAllOnlineByQueryBuilder());
        terminalBeanSort.addAll(queryAllBusyByQueryBuilder());
        return terminalBeanSort;
    }


}
