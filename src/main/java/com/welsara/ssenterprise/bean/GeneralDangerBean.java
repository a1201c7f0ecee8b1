/*
 * Holds one row of a general hidden-danger list: identifiers, the responsible person and their
 * contact, four dates, and status and type codes with their display names. Every field is a
 * private value with its own getter and setter. Nothing is parsed, validated or derived, and each
 * code is stored separately from its name.
 */
package com.welsara.ssenterprise.bean;

/**
 *一般隐患列表
 */
public class GeneralDangerBean {

    /**
     * Primitive int, so an unset id reads 0.
     */
    private int investigationid;        //隐患ID
    private String trono;               //关联台帐编号
    private String troname;             //隐患名称
    private String dutyperson;          //责任人
    private String dutypersontel;       //联系方式
    /**
     * All four dates are plain Strings kept exactly as given. Comparing curedate with factenddate,
     * or sorting by any date, requires the caller to parse them first.
     */
    private String filldate;            //提交日期
    private String finddate;            //发现日期
    private String curedate;            //计划整改完成日期
    private String factenddate;         //实际整改完成日期
    private String trostatusname;       //整改状态名称
    /**
     * Set independently of trostatusname. Changing this code leaves the name unchanged, so a
     * caller that updates one must update both to keep them matching.
     */
    private int trostatus;              //整改状态
    private String typename;            //隐患类型名称
    /**
     * The same pairing applies here: type and typename are written by separate setters and are
     * never synchronised.
     */
    private int type;                   //隐患类型
    /**
     * Distinct from trostatus: the two int codes are read and written through separate accessors.
     */
    private int status;

    public int getInvestigationid() {
        return investigationid;
    }

    public void setInvestigationid(int investigationid) {
        this.investigationid = investigationid;
    }

    public String getTrono() {
        return trono;
    }

    public void setTrono(String trono) {
        this.trono = trono;
    }

    public String getTroname() {
        return troname;
    }

    public void setTroname(String troname) {
        this.troname = troname;
    }

    public String getDutyperson() {
        return dutyperson;
    }

    public void setDutyperson(String dutyperson) {
        this.dutyperson = dutyperson;
    }

    public String getDutypersontel() {
        return dutypersontel;
    }

    public void setDutypersontel(String dutypersontel) {
        this.dutypersontel = dutypersontel;
    }

    public String getFilldate() {
        return filldate;
    }

    public void setFilldate(String filldate) {
        this.filldate = filldate;
    }

    public String getFinddate() {
        return finddate;
    }

    public void setFinddate(String finddate) {
        this.finddate = finddate;
    }

    public String getCuredate() {
        return curedate;
    }

    public void setCuredate(String curedate) {
        this.curedate = curedate;
    }

    public String getFactenddate() {
        return factenddate;
    }

    public void setFactenddate(String factenddate) {
        this.factenddate = factenddate;
    }

    public String getTrostatusname() {
        return trostatusname;
    }

    public void setTrostatusname(String trostatusname) {
        this.trostatusname = trostatusname;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTrostatus() {
        return trostatus;
    }

    public void setTrostatus(int trostatus) {
        this.trostatus = trostatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists fields in declaration order, from investigationid to status. Null strings print as
     * "null".
     */
    @Override
    public String toString() {
        return "GeneralDangerBean [investigationid=" + investigationid + ", trono=" + trono + ", troname=" + troname + ", dutyperson=" + dutyperson + ", dutypersontel=" + dutypersontel
                + ", filldate=" + filldate + ", finddate=" + finddate + ", curedate=" + curedate + ", factenddate=" + factenddate + ", trostatusname=" + trostatusname + ", trostatus=" + trostatus
                + ", typename=" + typename + ", type=" + type + ", status=" + status + "]";
    }


}
