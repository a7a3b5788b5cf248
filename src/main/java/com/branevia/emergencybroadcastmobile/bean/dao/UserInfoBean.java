package com.branevia.emergencybroadcastmobile.bean.dao;

/**
 * Account saved for one login user on one logic server: account, password and the local path of
 * the head image. A row is found by LogicServerID plus LoginUserID.
 */
public class UserInfoBean {

    /**
     * Null until inserted; the DAO then sets it from the row id, which update and delete need.
     */
    private Long id;
    private int LogicServerID;
    private int LoginUserID;
    private String UserAccount;
    private String UserPassword;
    private String UserHeadAddress;

    public UserInfoBean(Long id, int LogicServerID, int LoginUserID, String UserAccount,
            String UserPassword, String UserHeadAddress) {
        this.id = id;
        this.LogicServerID = LogicServerID;
        this.LoginUserID = LoginUserID;
        this.UserAccount = UserAccount;
        this.UserPassword = UserPassword;
        this.UserHeadAddress = UserHeadAddress;
    }

    public UserInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLogicServerID() {
        return this.LogicServerID;
    }

    public void setLogicServerID(int LogicServerID) {
        this.LogicServerID = LogicServerID;
    }

    public int getLoginUserID() {
        return this.LoginUserID;
    }

    public void setLoginUserID(int LoginUserID) {
        this.LoginUserID = LoginUserID;
    }

    public String getUserAccount() {
        return this.UserAccount;
    }

    public void setUserAccount(String UserAccount) {
        this.UserAccount = UserAccount;
    }

    public String getUserPassword() {
        return this.UserPassword;
    }

    public void setUserPassword(String UserPassword) {
        this.UserPassword = UserPassword;
    }

    public String getUserHeadAddress() {
        return this.UserHeadAddress;
    }

    public void setUserHeadAddress(String UserHeadAddress) {
        this.UserHeadAddress = UserHeadAddress;
    }
}
