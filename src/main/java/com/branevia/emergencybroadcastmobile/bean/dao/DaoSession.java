/*
 * Builds one session over a database. For every DAO class in the master's config map, it clones
 * the config, gives the clone an identity scope of the requested type, creates the DAO bound to
 * this session and registers it under its entity class. The getters then return those same DAO
 * objects for the session's whole life, so all work through one session shares its entity caches.
 */
package com.branevia.emergencybroadcastmobile.bean.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO for each of the twelve tables DaoMaster registers. Each DAO gets its own copy of
 * the master's DaoConfig with an identity scope of the requested type, and is registered for its
 * entity class so the session's insert, update, delete, loadAll and queryBuilder find it.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One DAO per table; all are final and set once in the constructor, so they exist before any
     * getter or registered lookup can run.
     */
    private final DirArrayGreenDaoDao dirArrayGreenDaoDao;
    private final DisplayPropsDaoDao displayPropsDaoDao;
    private final EndPointAdditionalPropBeanDao endPointAdditionalPropBeanDao;
    private final EndpointArrayBeanDao endpointArrayBeanDao;
    private final EngineDaoDao engineDaoDao;
    private final GroupArrayBeanDao groupArrayBeanDao;
    private final MusicArrayGreenDaoDao musicArrayGreenDaoDao;
    private final RemotePlayStatusDao remotePlayStatusDao;
    private final RemoteTaskInfoGreenDaoDao remoteTaskInfoGreenDaoDao;
    private final TaskPriorityBeanDao taskPriorityBeanDao;
    private final TerminalBeanDao terminalBeanDao;
    private final UserInfoBeanDao userInfoBeanDao;

    /**
     * daoConfigMap must hold a config for each of the twelve DAO classes; a missing one makes get
     * return null and clone throw NullPointerException, so the session is never built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and the map from entity class to DAO that registerDao fills
        // below.
        super(db);

        // The master's config is cloned, so the identity scope set here stays local to this
        // session and the shared config is left untouched for any other session made from it.
        DaoConfig dirArrayGreenDaoDaoConfig = daoConfigMap.get(DirArrayGreenDaoDao.class).clone();
        // With IdentityScopeType.Session, a row loaded twice by key comes back as the same object
        // while this session lives; with None, each load builds a new object.
        dirArrayGreenDaoDaoConfig.initIdentityScope(type);
        dirArrayGreenDaoDao = new DirArrayGreenDaoDao(dirArrayGreenDaoDaoConfig, this);
        // Registered under the entity class, e.g. DirArrayGreenDao, so a session-level insert or
        // delete of such an object reaches this DAO.
        registerDao(DirArrayGreenDao.class, dirArrayGreenDaoDao);

        DaoConfig displayPropsDaoDaoConfig = daoConfigMap.get(DisplayPropsDaoDao.class).clone();
        displayPropsDaoDaoConfig.initIdentityScope(type);
        displayPropsDaoDao = new DisplayPropsDaoDao(displayPropsDaoDaoConfig, this);
        registerDao(DisplayPropsDao.class, displayPropsDaoDao);

        DaoConfig endPointAdditionalPropBeanDaoConfig = daoConfigMap.get(EndPointAdditionalPropBeanDao.class).clone();
        endPointAdditionalPropBeanDaoConfig.initIdentityScope(type);
        endPointAdditionalPropBeanDao = new EndPointAdditionalPropBeanDao(endPointAdditionalPropBeanDaoConfig, this);
        registerDao(EndPointAdditionalPropBean.class, endPointAdditionalPropBeanDao);

        DaoConfig endpointArrayBeanDaoConfig = daoConfigMap.get(EndpointArrayBeanDao.class).clone();
        endpointArrayBeanDaoConfig.initIdentityScope(type);
        endpointArrayBeanDao = new EndpointArrayBeanDao(endpointArrayBeanDaoConfig, this);
        registerDao(EndpointArrayBean.class, endpointArrayBeanDao);

        DaoConfig engineDaoDaoConfig = daoConfigMap.get(EngineDaoDao.class).clone();
        engineDaoDaoConfig.initIdentityScope(type);
        engineDaoDao = new EngineDaoDao(engineDaoDaoConfig, this);
        registerDao(EngineDao.class, engineDaoDao);

        DaoConfig groupArrayBeanDaoConfig = daoConfigMap.get(GroupArrayBeanDao.class).clone();
        groupArrayBeanDaoConfig.initIdentityScope(type);
        groupArrayBeanDao = new GroupArrayBeanDao(groupArrayBeanDaoConfig, this);
        registerDao(GroupArrayBean.class, groupArrayBeanDao);

        DaoConfig musicArrayGreenDaoDaoConfig = daoConfigMap.get(MusicArrayGreenDaoDao.class).clone();
        musicArrayGreenDaoDaoConfig.initIdentityScope(type);
        musicArrayGreenDaoDao = new MusicArrayGreenDaoDao(musicArrayGreenDaoDaoConfig, this);
        registerDao(MusicArrayGreenDao.class, musicArrayGreenDaoDao);

        DaoConfig remotePlayStatusDaoConfig = daoConfigMap.get(RemotePlayStatusDao.class).clone();
        remotePlayStatusDaoConfig.initIdentityScope(type);
        remotePlayStatusDao = new RemotePlayStatusDao(remotePlayStatusDaoConfig, this);
        registerDao(RemotePlayStatus.class, remotePlayStatusDao);

        DaoConfig remoteTaskInfoGreenDaoDaoConfig = daoConfigMap.get(RemoteTaskInfoGreenDaoDao.class).clone();
        remoteTaskInfoGreenDaoDaoConfig.initIdentityScope(type);
        remoteTaskInfoGreenDaoDao = new RemoteTaskInfoGreenDaoDao(remoteTaskInfoGreenDaoDaoConfig, this);
        registerDao(RemoteTaskInfoGreenDao.class, remoteTaskInfoGreenDaoDao);

        DaoConfig taskPriorityBeanDaoConfig = daoConfigMap.get(TaskPriorityBeanDao.class).clone();
        taskPriorityBeanDaoConfig.initIdentityScope(type);
        taskPriorityBeanDao = new TaskPriorityBeanDao(taskPriorityBeanDaoConfig, this);
        registerDao(TaskPriorityBean.class, taskPriorityBeanDao);

        DaoConfig terminalBeanDaoConfig = daoConfigMap.get(TerminalBeanDao.class).clone();
        terminalBeanDaoConfig.initIdentityScope(type);
        terminalBeanDao = new TerminalBeanDao(terminalBeanDaoConfig, this);
        registerDao(TerminalBean.class, terminalBeanDao);

        DaoConfig userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
        // The last registration; a DAO for another table needs the same four steps here, plus its
        // field and getter.
        registerDao(UserInfoBean.class, userInfoBeanDao);
    }

    /**
     * Each getter returns the DAO built in the constructor, not a new one, so its identity scope
     * is shared by every caller of this session.
     */
    public DirArrayGreenDaoDao getDirArrayGreenDaoDao() {
        return dirArrayGreenDaoDao;
    }

    public DisplayPropsDaoDao getDisplayPropsDaoDao() {
        return displayPropsDaoDao;
    }

    public EndPointAdditionalPropBeanDao getEndPointAdditionalPropBeanDao() {
        return endPointAdditionalPropBeanDao;
    }

    public EndpointArrayBeanDao getEndpointArrayBeanDao() {
        return endpointArrayBeanDao;
    }

    public EngineDaoDao getEngineDaoDao() {
        return engineDaoDao;
    }

    public GroupArrayBeanDao getGroupArrayBeanDao() {
        return groupArrayBeanDao;
    }

    public MusicArrayGreenDaoDao getMusicArrayGreenDaoDao() {
        return musicArrayGreenDaoDao;
    }

    public RemotePlayStatusDao getRemotePlayStatusDao() {
        return remotePlayStatusDao;
    }

    public RemoteTaskInfoGreenDaoDao getRemoteTaskInfoGreenDaoDao() {
        return remoteTaskInfoGreenDaoDao;
    }

    public TaskPriorityBeanDao getTaskPriorityBeanDao() {
        return taskPriorityBeanDao;
    }

    public TerminalBeanDao getTerminalBeanDao() {
        return terminalBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

}
