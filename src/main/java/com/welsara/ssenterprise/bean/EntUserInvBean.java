/*
 * Holds one row of internal-investigation statistics for a single user: a numeric id, the user's
 * name, two counts and a rectification rate kept as text. No value is validated or derived.
 */
package com.welsara.ssenterprise.bean;

/**
 * 用户内部排查统计
 */
public class EntUserInvBean {
    /**
     * As a primitive, an unset id reads 0, and that cannot be told apart from a real id of 0.
     */
    private int userid;             //用户id
    private String username;        //用户名
    private int caseed;             //立案数
    private int registered;         //备案数
    private String rectification;   //现整改率

    public int getCaseed() {
        return caseed;
    }

    public void setCaseed(int caseed) {
        this.caseed = caseed;
    }

    public String getRectification() {
        return rectification;
    }

    /**
     * The rate stays a String, so any arithmetic on it needs parsing first.
     */
    public void setRectification(String rectification) {
        this.rectification = rectification;
    }

    public int getRegistered() {
        return registered;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Fields are printed in alphabetical order rather than declaration order.
     */
    @Override
    public String toString() {
        return "EntUserInvBean [caseed=" + caseed + ", rectification="
                + rectification + ", registered=" + registered + ", userid="
                + userid + ", username=" + username + "]";
    }


}
