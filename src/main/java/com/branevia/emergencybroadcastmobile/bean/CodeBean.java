/*
 * Holds four strings: company, action code, token and return message, each null until set.
 */
package com.branevia.emergencybroadcastmobile.bean;

public class CodeBean {

    private String company;
    private String actioncode;
    /**
     * toString prints this token in full, so any log of the object carries it.
     */
    private String token;
    private String return_message;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getActioncode() {
        return actioncode;
    }

    public void setActioncode(String actioncode) {
        this.actioncode = actioncode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    @Override
    public String toString() {
        return "CodeBean{" +
                "company='" + company + '\'' +
                ", actioncode='" + actioncode + '\'' +
                ", token='" + token + '\'' +
                ", return_message='" + return_message + '\'' +
                '}';
    }
}
