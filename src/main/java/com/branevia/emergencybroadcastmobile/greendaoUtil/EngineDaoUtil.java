/*
 * Stores and reads EngineDao rows through the application's greenDAO session behind a lazily
 * created singleton. insertEngineInfo appends a list in one transaction without clearing the
 * table, so a caller that wants a replace must call deleteAllEngineDao first; queryCurEngineInfo
 * loads every row.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.DaoSession;
import com.branevia.emergencybroadcastmobile.bean.dao.EngineDao;

import java.util.List;

public class EngineDaoUtil {

    private static EngineDaoUtil engineDaoUtil;

    public static EngineDaoUtil getInstance() {

        if (engineDaoUtil == null) {
            synchronized (EngineDaoUtil.class) {

                if (engineDaoUtil == null) {
                    engineDaoUtil = new EngineDaoUtil();
                }
            }
        }
        return engineDaoUtil;
    }



    /**
     * 插入数据表
     */
    public void insertEngineInfo(List<EngineDao> list) {
        DaoSession daoInstant = IPBroadcastApplication.getDaoInstant();
        // A null or empty list still opens and commits a transaction, but writes nothing.
        daoInstant.runInTx(()->{
            if(list != null && list.size() > 0){
                for (EngineDao engine : list) {
                    daoInstant.insert(engine);
                }
            }
        });

    }

    public void deleteAllEngineDao() {
        DaoSession daoInstant = IPBroadcastApplication.getDaoInstant();
        List<EngineDao> list = daoInstant.queryBuilder(EngineDao.class).list();
        // deleteAll runs only when the query finds at least one row; an empty table is left
        // untouched.
        if(list != null && list.size() > 0){
            daoInstant.getEngineDaoDao().deleteAll();
        }
    }

    public List<EngineDao> queryCurEngineInfo() {
        return IPBroadcastApplication.getDaoInstant()
                .loadAll(EngineDao.class);

    }
}
