/*
 * Holds a performance record as 22 public String fields, mostly scoring values plus a total count
 * and a fill date, which callers read and assign directly with no getters or checks. Because every
 * field is a String, numbers and the date come in and go out as text, and any arithmetic or
 * parsing happens outside this class.
 */
package com.welsara.ssenterprise.bean;

/**
 * 
 * @Description :绩效实体管理
 */
public class JixiaoBean
{

    public String ent_info_point;
    /**
     * The field name is used verbatim in the toString output, so renaming it changes the logs as
     * well as any code that reads it.
     */
    public String bylawman_vlaue;
    public String totalcount;
    public String accident_value;
    public String inves_overdue_value;
    public String invesacc_rectification_value;
    public String inves_accountclose_value;
    public String inves_five_value;
    public String inveacc_value;
    public String badday_value;
    public String baddays_value;
    public String inveacc_15day_value;
    public String isqingdan_value;
    /**
     * Kept as raw text; no date format is enforced here.
     */
    public String filldate;
    public String isbinding_mobile_value;
    public String isbeian_value;
    public String dangerouslistvalue;
    public String inveacc_overdue_value;
    public String checkinvestigationvalue;
    public String checkinvesaccountvalue;
    public String checkdangerousinvesvalue;
    public String dangerousassessmentvalue;

    @Override
    public String toString()
    {
        // Lists all 22 fields in roughly alphabetical order rather than declaration order; unset
        // fields print as null.
        return "JixiaoBean [accident_value=" + accident_value + ", badday_value=" + badday_value + ", baddays_value="
                + baddays_value + ", bylawman_vlaue=" + bylawman_vlaue + ", checkdangerousinvesvalue="
                + checkdangerousinvesvalue + ", dangerousassessmentvalue=" + dangerousassessmentvalue
                + ", checkinvesaccountvalue=" + checkinvesaccountvalue + ", checkinvestigationvalue="
                + checkinvestigationvalue + ", dangerouslistvalue=" + dangerouslistvalue + ", ent_info_point="
                + ent_info_point + ", filldate=" + filldate + ", inveacc_15day_value=" + inveacc_15day_value
                + ", inveacc_overdue_value=" + inveacc_overdue_value + ", inveacc_value=" + inveacc_value
                + ", inves_accountclose_value=" + inves_accountclose_value + ", inves_five_value=" + inves_five_value
                + ", inves_overdue_value=" + inves_overdue_value + ", invesacc_rectification_value="
                + invesacc_rectification_value + ", isbeian_value=" + isbeian_value + ", isbinding_mobile_value="
                + isbinding_mobile_value + ", isqingdan_value=" + isqingdan_value + ", totalcount=" + totalcount + "]";
    }

}
