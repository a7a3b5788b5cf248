/*
 * Holds two int IDs, a database IP string and a token, the strings null until set.
 */
package com.branevia.emergencybroadcastmobile.bean;

public class LoginSuccessBean {

    /**
     * Both ID fields read 0 when never set, which cannot be told apart from a real 0.
     */
    private int LogicServerID;
    private int LoginUserID;
    private String DataBaseIP;
    private String Token;

    public int getLogicServerID() {
        return LogicServerID;
    }

    public void setLogicServerID(int LogicServerID) {
        this.LogicServerID = LogicServerID;
    }

    public int getLoginUserID() {
        return LoginUserID;
    }

    public void setLoginUserID(int LoginUserID) {
        this.LoginUserID = LoginUserID;
    }

    public String getDataBaseIP() {
        return DataBaseIP;
    }

    public void setDataBaseIP(String DataBaseIP) {
        this.DataBaseIP = DataBaseIP;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
