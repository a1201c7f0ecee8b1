/*
 * Holds one row of investigation statistics for an enterprise department: the department's name
 * and id, two counts and a rectification rate. Values are only stored and returned, and no field
 * is computed from another.
 */
package com.welsara.ssenterprise.bean;

/**
 * 企业调查统计
 */
public class EntDepartInvBean {
    private String enterprisedepartname;    //调查部门名称
    private String enterprisedepartid;      //调查部门id
    /**
     * Both counts are primitive ints, so a row whose counts were never set reads 0 rather than
     * null.
     */
    private int caseed;                     //立案数
    private int registered;                 //备案数
    private String rectification;           //现整改率

    public String getEnterprisedepartname() {
        return enterprisedepartname;
    }

    public void setEnterprisedepartname(String enterprisedepartname) {
        this.enterprisedepartname = enterprisedepartname;
    }

    public String getEnterprisedepartid() {
        return enterprisedepartid;
    }

    public void setEnterprisedepartid(String enterprisedepartid) {
        this.enterprisedepartid = enterprisedepartid;
    }

    public int getCaseed() {
        return caseed;
    }

    public void setCaseed(int caseed) {
        this.caseed = caseed;
    }

    public int getRegistered() {
        return registered;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }

    public String getRectification() {
        return rectification;
    }

    /**
     * The rate is taken as text and kept exactly as given, with no parsing or range check, so a
     * percentage string such as "85%" comes back unchanged from getRectification.
     */
    public void setRectification(String rectification) {
        this.rectification = rectification;
    }

    @Override
    public String toString() {
        return "EntDepartInvBean [enterprisedepartname=" + enterprisedepartname
                + ", enterprisedepartid=" + enterprisedepartid + ", caseed="
                + caseed + ", registered=" + registered + ", rectification="
                + rectification + "]";
    }


}
