/*
 * Keeps the local account record for the logged-in user, keyed by the logicServerID and
 * loginUserID pair read from AppDataCache. Passwords are stored only as salted PBKDF2 digests from
 * hashPassword, both on first insert and on change. insertUserInfo and updateUserInfo work inside
 * greenDAO transactions and find the current row by that same pair. A head image change deletes
 * the old stored path and posts an UpdateUserHeadEvent on the default EventBus.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.bean.dao.DaoSession;
import com.branevia.emergencybroadcastmobile.bean.dao.UserInfoBean;
import com.branevia.emergencybroadcastmobile.bean.dao.UserInfoBeanDao;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.event.UpdateUserHeadEvent;
import com.branevia.emergencybroadcastmobile.utils.FileUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.greenrobot.eventbus.EventBus;

public class UserInfoGreenDaoUtil {

    private static UserInfoGreenDaoUtil infoGreenDaoUtil;

    /**
     * Lazy double-checked singleton. The lock it takes is TerminalGreenDaoUtil.class, the same one
     * that class's getInstance uses.
     */
    public static UserInfoGreenDaoUtil getInstance() {
        if (infoGreenDaoUtil == null) {
            synchronized (TerminalGreenDaoUtil.class) {
                if (infoGreenDaoUtil == null) {
                    infoGreenDaoUtil = new UserInfoGreenDaoUtil();
                }
            }
        }
        return infoGreenDaoUtil;
    }

    /**
     * 密码只以加盐的 PBKDF2 摘要保存，格式为 "盐:摘要"（Base64）
     */
    private static String hashPassword(String password) {
        // A fresh 16-byte salt per call makes the stored value differ each time, even for the same
        // password. PBKDF2WithHmacSHA1 runs 10000 iterations for a 256-bit key, so the result is
        // 24 Base64 characters of salt, a colon and 44 of digest, 69 in all. On
        // GeneralSecurityException it returns null, and both callers store that null.
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void insertUserInfo(final String userAccount, final String userPassword) {

        // The lookup and the insert share one transaction. When a row for the current pair already
        // exists, nothing is written, so the stored account and password are not refreshed.
        IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
            @Override
            public void run() {

                int logicServerID = AppDataCache.getInstance().getInt("logicServerID");
                int userId = AppDataCache.getInstance().getInt("loginUserID");
                List<UserInfoBean> userInfoBeans = queryUserInfoByQueryBuilder(logicServerID,userId);
                if (userInfoBeans.size() == 0) {
                    UserInfoBean newUserInfo = new UserInfoBean();
                    newUserInfo.setLogicServerID(logicServerID);
                    newUserInfo.setLoginUserID(userId);
                    newUserInfo.setUserAccount(userAccount);
                    newUserInfo.setUserPassword(hashPassword(userPassword));
                    IPBroadcastApplication.getDaoInstant().insert(newUserInfo);
                }
            }
        });
    }

    /**
     * type 1 : 修改用户名，type 2 : 修改密码，type 3 : 修改头像( content值为头像保存的本地路径)
     * @param type
     * @param content
     */
    public void updateUserInfo(final int type, final String content) {
        // Empty content returns before any write. A type other than 1, 2 or 3 matches no case, yet
        // update() still writes the unchanged row. Exceptions thrown inside the runnable leave
        // runInTx and are caught and printed here.
        if (StringUtil.isEmpty(content)) {
            return;
        }
        try {
            IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
                @Override
                public void run() {
                    UserInfoBean userInfoBean = queryCurUserInfo();
                    if (userInfoBean != null) {
                        switch (type) {
                            case 1:
                                userInfoBean.setUserAccount(content);
                                break;
                            case 2:
                                userInfoBean.setUserPassword(hashPassword(content));
                                break;
                            case 3:
                                //删除之前的头像
                                if (userInfoBean.getUserHeadAddress() != null) {
                                    // The previous path is deleted before the new one is saved;
                                    // deleteDirectory receives the stored path as it is.
                                    FileUtil.INSTANCE.deleteDirectory(userInfoBean.getUserHeadAddress());
                                }
                                userInfoBean.setUserHeadAddress(content);
                                EventBus.getDefault().post(new UpdateUserHeadEvent(content));
                                break;
                        }
                        IPBroadcastApplication.getDaoInstant().update(userInfoBean);
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on LoginUserID only, across every logic server. If two servers hold the same user
     * id, unique() throws, and with no catch here the exception reaches the caller.
     */
    public void deleteUserInfo(final String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        UserInfoBean userInfoBean = IPBroadcastApplication.getDaoInstant().queryBuilder(UserInfoBean.class).where(
                UserInfoBeanDao.Properties.LoginUserID.eq(userId)).unique();
        if (userInfoBean != null) {
            IPBroadcastApplication.getDaoInstant().delete(userInfoBean);
        }
    }

    /**
     * Static overload that clears every stored user record in one transaction, whatever the server
     * or user.
     */
    public static void deleteUserInfo() {
        DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                UserInfoBeanDao userInfoBeanDao = daoSession.getUserInfoBeanDao();
                if (userInfoBeanDao != null) {
                    userInfoBeanDao.deleteAll();
                }
            }
        });
    }

    /**
     * Returns null when no row exists for the cached pair.
     */
    public UserInfoBean queryCurUserInfo() {
        int logicServerID = AppDataCache.getInstance().getInt("logicServerID");
        int userId = AppDataCache.getInstance().getInt("loginUserID");
        return IPBroadcastApplication.getDaoInstant().queryBuilder(UserInfoBean.class).where(
                UserInfoBeanDao.Properties.LogicServerID.eq(logicServerID),
                UserInfoBeanDao.Properties.LoginUserID.eq(userId)).unique();
    }

    public List<UserInfoBean> queryAllUserInfo() {
        return IPBroadcastApplication.getDaoInstant().loadAll(UserInfoBean.class);
    }

    /**
     * Returns an empty list, not null, when nothing matches; insertUserInfo relies on this for its
     * size check.
     */
    public List<UserInfoBean> queryUserInfoByQueryBuilder(int logicServerID,int loginUserId) {
        return IPBroadcastApplication.getDaoInstant().queryBuilder(UserInfoBean.class).where(
                UserInfoBeanDao.Properties.LogicServerID.eq(logicServerID),
                UserInfoBeanDao.Properties.LoginUserID.eq(loginUserId)).list();
    }
}
