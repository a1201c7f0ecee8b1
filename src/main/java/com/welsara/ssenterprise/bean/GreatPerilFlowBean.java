/*
 * Records one step of a major-risk workflow: the department, the filler's name and phone, a
 * related action id, two dates and a step code. It is built either with all seven values through
 * the constructor or empty and then filled through setters.
 */
package com.welsara.ssenterprise.bean;

/**重大风险流程信息对象,重大风险流程列表
 *
 */
public class GreatPerilFlowBean {
    private String departName;          //单位部门
    private String fileTel;             //填报人联系电话
    /**
     * Primitive int, so an unset id reads 0.
     */
    private int homologousActionId;
    private String fillDate;            //填报日
    private String stepDate;            //状态日期
    private String filler;              //填报人
    private int step;                   //流程状态

    /**
     * The explicit empty constructor is needed because declaring the seven-argument one removes
     * Java's implicit default.
     */
    public GreatPerilFlowBean() {
    }

    /**
     * The arguments map in order. fillDate and stepDate are adjacent Strings, as are departName
     * and fileTel, so swapping either pair compiles but stores each value under the other field.
     */
    public GreatPerilFlowBean(String departName, String fileTel, int homologousActionId, String fillDate, String stepDate, String filler, int step) {
        this.departName = departName;
        this.fileTel = fileTel;
        this.homologousActionId = homologousActionId;
        this.fillDate = fillDate;
        this.stepDate = stepDate;
        this.filler = filler;
        this.step = step;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getFileTel() {
        return fileTel;
    }

    public void setFileTel(String fileTel) {
        this.fileTel = fileTel;
    }

    public int getHomologousActionId() {
        return homologousActionId;
    }

    public void setHomologousActionId(int homologousActionId) {
        this.homologousActionId = homologousActionId;
    }

    public String getFillDate() {
        return fillDate;
    }

    public void setFillDate(String fillDate) {
        this.fillDate = fillDate;
    }

    public String getStepDate() {
        return stepDate;
    }

    public void setStepDate(String stepDate) {
        this.stepDate = stepDate;
    }

    public String getFiller() {
        return filler;
    }

    public void setFiller(String filler) {
        this.filler = filler;
    }

    public int getStep() {
        return step;
    }

    /**
     * Stores the int step unchanged; no range is enforced.
     */
    public void setStep(int step) {
        this.step = step;
    }

}
