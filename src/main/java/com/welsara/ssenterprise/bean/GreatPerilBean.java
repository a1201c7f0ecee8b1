/*
 * Describes one major-risk list entry. It holds an id, a name and a discovery date, six
 * MapAnalysis-typed attributes, an enable flag with its disable reason and department, and a flow
 * step. An instance is filled either through the full constructor or through the no-argument
 * constructor followed by setters. No field is computed or checked, and every getter returns what
 * was stored.
 */
package com.welsara.ssenterprise.bean;

/**重大风险列表对象信息
 *
 */
public class GreatPerilBean {
    private int investigationid;                //id
    private String invesposition;               //名称
    private String finddate;                    //日期
    /**
     * All six MapAnalysis fields store the reference they are given, with no copy. A change made
     * through that reference afterwards is visible through this bean.
     */
    private MapAnalysis trotypeinfo;            //风险类型
    private MapAnalysis death_casualtiesinfo;   //伤亡情况
    private MapAnalysis investigationlevelinfo; //风险等级
    private MapAnalysis rectificationtypeinfo;  //整改类型
    private MapAnalysis economic_lossinfo;      //经济损失
    private MapAnalysis time_money_scopeinfo;
    /**
     * The flag is an int with no mapping here; disablereason and disabledepartname are independent
     * Strings that nothing ties to its value.
     */
    private int delflag;                        //启用状态
    private String disablereason;               //禁用原因
    private String disabledepartname;
    /**
     * The step is an int code that this class leaves uninterpreted. It defaults to 0 when the
     * no-argument constructor is used and no setter is called.
     */
    private int step;                           //流程状态

    /**
     * Declaring the thirteen-argument constructor removes Java's implicit default constructor, so
     * this explicit one is what keeps new GreatPerilBean() compiling.
     */
    public GreatPerilBean() {
    }

    /**
     * Assigns the thirteen arguments to the fields in parameter order. Six adjacent MapAnalysis
     * parameters and the trailing disablereason/disabledepartname Strings share types, so swapping
     * two of them still compiles. For example, passing economic_lossinfo in the
     * rectificationtypeinfo position would silently store each value under the other's name.
     */
    public GreatPerilBean(int investigationid, String invesposition, String finddate, MapAnalysis trotypeinfo, MapAnalysis death_casualtiesinfo,
                          MapAnalysis investigationlevelinfo, MapAnalysis rectificationtypeinfo, MapAnalysis economic_lossinfo, MapAnalysis time_money_scopeinfo, int delflag, String disablereason, String disabledepartname, int step) {
        this.investigationid = investigationid;
        this.invesposition = invesposition;
        this.finddate = finddate;
        this.trotypeinfo = trotypeinfo;
        this.death_casualtiesinfo = death_casualtiesinfo;
        this.investigationlevelinfo = investigationlevelinfo;
        this.rectificationtypeinfo = rectificationtypeinfo;
        this.economic_lossinfo = economic_lossinfo;
        this.time_money_scopeinfo = time_money_scopeinfo;
        this.delflag = delflag;
        this.disablereason = disablereason;
        this.disabledepartname = disabledepartname;
        this.step = step;
    }

    public int getInvestigationid() {
        return investigationid;
    }

    public void setInvestigationid(int investigationid) {
        this.investigationid = investigationid;
    }

    public String getInvesposition() {
        return invesposition;
    }

    public void setInvesposition(String invesposition) {
        this.invesposition = invesposition;
    }

    public String getFinddate() {
        return finddate;
    }

    public void setFinddate(String finddate) {
        this.finddate = finddate;
    }

    /**
     * Returns the stored reference itself, so callers reach the same MapAnalysis instance that was
     * passed in.
     */
    public MapAnalysis getTrotypeinfo() {
        return trotypeinfo;
    }

    public void setTrotypeinfo(MapAnalysis trotypeinfo) {
        this.trotypeinfo = trotypeinfo;
    }

    public MapAnalysis getDeath_casualtiesinfo() {
        return death_casualtiesinfo;
    }

    public void setDeath_casualtiesinfo(MapAnalysis death_casualtiesinfo) {
        this.death_casualtiesinfo = death_casualtiesinfo;
    }

    public MapAnalysis getInvestigationlevelinfo() {
        return investigationlevelinfo;
    }

    public void setInvestigationlevelinfo(MapAnalysis investigationlevelinfo) {
        this.investigationlevelinfo = investigationlevelinfo;
    }

    public MapAnalysis getRectificationtypeinfo() {
        return rectificationtypeinfo;
    }

    public void setRectificationtypeinfo(MapAnalysis rectificationtypeinfo) {
        this.rectificationtypeinfo = rectificationtypeinfo;
    }

    public MapAnalysis getEconomic_lossinfo() {
        return economic_lossinfo;
    }

    public void setEconomic_lossinfo(MapAnalysis economic_lossinfo) {
        this.economic_lossinfo = economic_lossinfo;
    }

    public MapAnalysis getTime_money_scopeinfo() {
        return time_money_scopeinfo;
    }

    public void setTime_money_scopeinfo(MapAnalysis time_money_scopeinfo) {
        this.time_money_scopeinfo = time_money_scopeinfo;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }

    public String getDisablereason() {
        return disablereason;
    }

    public void setDisablereason(String disablereason) {
        this.disablereason = disablereason;
    }

    public String getDisabledepartname() {
        return disabledepartname;
    }

    public void setDisabledepartname(String disabledepartname) {
        this.disabledepartname = disabledepartname;
    }

    /**
     * Returns the int step exactly as last set.
     */
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
