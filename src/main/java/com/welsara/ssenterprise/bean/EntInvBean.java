/*
 * Holds one row of internal-investigation statistics for a single enterprise: its id and name, a
 * filing count, a registration count and a rectification rate. It only stores and returns these
 * values and computes none of them.
 */
package com.welsara.ssenterprise.bean;

/**
 * 企业内部排查统计
 */
public class EntInvBean {
    /**
     * The enterprise id is kept as a String, whereas EntInfoBean stores enterpriseid as an int, so
     * linking rows of the two needs a conversion.
     */
    private String enterpriseid;    //企业id
    private String entname;         //企业名称
    private int caseed;             //立案数
    private int registered;         //备案数
    private String rectification;   //现整改率

    public String getEntname() {
        return entname;
    }

    public void setEntname(String entname) {
        this.entname = entname;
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
     * The rate is stored as text with no parsing or range check.
     */
    public void setRectification(String rectification) {
        this.rectification = rectification;
    }

    public String getEnterpriseid() {
        return enterpriseid;
    }

    public void setEnterpriseid(String enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    /**
     * Prints entname first and enterpriseid last, an order that differs from the field
     * declarations.
     */
    @Override
    public String toString() {
        return "EntInvBean [entname=" + entname + ", caseed=" + caseed
                + ", registered=" + registered + ", rectification="
                + rectification + ", enterpriseid=" + enterpriseid + "]";
    }


}
