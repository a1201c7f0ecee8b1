/*
 * Carries a plan record as fourteen strings: a plan text with its date, then six pairs that each
 * join a Datacriterion value with a Date value, for target, measure, money, duty, time limit and
 * cure plan. Every field is a plain String, so no date is parsed and no pair is checked for being
 * complete; one half of a pair may be set while the other stays null. Instances come from the
 * fourteen-argument constructor or from the empty constructor and setters, and each getter returns
 * the stored reference unchanged.
 */
package com.welsara.ssenterprise.bean;

public class PerilWorkableBean {

	/**
	 * governPlan is the only value without a Datacriterion half; its sole partner is
	 * governPlanDate.
	 */
	private String governPlan ;
	private String governPlanDate ;
	private String rectificationTargetDatacriterion ;
	private String rectificationTargetDate ;
	private String governMeasureDatacriterion ;
	private String governMeasureDate ;
	private String rectificationMoneyDatacriterion ;
	private String rectificationMoneyDate ;
	private String rectificationDutyDatacriterion ;
	private String rectificationDutyDate ;
	/**
	 * The two time-limit fields and their accessors use the prefix rectificatio, unlike the
	 * rectification prefix of the other pairs, so name-based lookups must match it exactly.
	 */
	private String rectificatioTimeLimitDatacriterion ;
	private String rectificatioTimeLimitDate ;
	private String curePlanDatacriterion ;
	private String curePlanDate ;
	
	public PerilWorkableBean() {
		
	}

	/**
	 * All fourteen parameters are Strings, so the compiler cannot catch arguments given in the
	 * wrong order. The order is plan, then plan date, then for each of target, measure, money,
	 * duty, time limit and cure plan the Datacriterion value followed by its Date value.
	 */
	public PerilWorkableBean(String governPlan, String governPlanDate, String rectificationTargetDatacriterion,
			String rectificationTargetDate, String governMeasureDatacriterion, String governMeasureDate,
			String rectificationMoneyDatacriterion, String rectificationMoneyDate,
			String rectificationDutyDatacriterion, String rectificationDutyDate,
			String rectificatioTimeLimitDatacriterion, String rectificatioTimeLimitDate, String curePlanDatacriterion,
			String curePlanDate) {
		this.governPlan = governPlan;
		this.governPlanDate = governPlanDate;
		this.rectificationTargetDatacriterion = rectificationTargetDatacriterion;
		this.rectificationTargetDate = rectificationTargetDate;
		this.governMeasureDatacriterion = governMeasureDatacriterion;
		this.governMeasureDate = governMeasureDate;
		this.rectificationMoneyDatacriterion = rectificationMoneyDatacriterion;
		this.rectificationMoneyDate = rectificationMoneyDate;
		this.rectificationDutyDatacriterion = rectificationDutyDatacriterion;
		this.rectificationDutyDate = rectificationDutyDate;
		this.rectificatioTimeLimitDatacriterion = rectificatioTimeLimitDatacriterion;
		this.rectificatioTimeLimitDate = rectificatioTimeLimitDate;
		this.curePlanDatacriterion = curePlanDatacriterion;
		this.curePlanDate = curePlanDate;
	}

	public String getGovernPlan() {
		return governPlan;
	}

	public void setGovernPlan(String governPlan) {
		this.governPlan = governPlan;
	}

	public String getGovernPlanDate() {
		return governPlanDate;
	}

	public void setGovernPlanDate(String governPlanDate) {
		this.governPlanDate = governPlanDate;
	}

	public String getRectificationTargetDatacriterion() {
		return rectificationTargetDatacriterion;
	}

	public void setRectificationTargetDatacriterion(String rectificationTargetDatacriterion) {
		this.rectificationTargetDatacriterion = rectificationTargetDatacriterion;
	}

	public String getRectificationTargetDate() {
		return rectificationTargetDate;
	}

	public void setRectificationTargetDate(String rectificationTargetDate) {
		this.rectificationTargetDate = rectificationTargetDate;
	}

	public String getGovernMeasureDatacriterion() {
		return governMeasureDatacriterion;
	}

	public void setGovernMeasureDatacriterion(String governMeasureDatacriterion) {
		this.governMeasureDatacriterion = governMeasureDatacriterion;
	}

	public String getGovernMeasureDate() {
		return governMeasureDate;
	}

	public void setGovernMeasureDate(String governMeasureDate) {
		this.governMeasureDate = governMeasureDate;
	}

	public String getRectificationMoneyDatacriterion() {
		return rectificationMoneyDatacriterion;
	}

	public void setRectificationMoneyDatacriterion(String rectificationMoneyDatacriterion) {
		this.rectificationMoneyDatacriterion = rectificationMoneyDatacriterion;
	}

	public String getRectificationMoneyDate() {
		return rectificationMoneyDate;
	}

	public void setRectificationMoneyDate(String rectificationMoneyDate) {
		this.rectificationMoneyDate = rectificationMoneyDate;
	}

	public String getRectificationDutyDatacriterion() {
		return rectificationDutyDatacriterion;
	}

	public void setRectificationDutyDatacriterion(String rectificationDutyDatacriterion) {
		this.rectificationDutyDatacriterion = rectificationDutyDatacriterion;
	}

	public String getRectificationDutyDate() {
		return rectificationDutyDate;
	}

	public void setRectificationDutyDate(String rectificationDutyDate) {
		this.rectificationDutyDate = rectificationDutyDate;
	}

	public String getRectificatioTimeLimitDatacriterion() {
		return rectificatioTimeLimitDatacriterion;
	}

	public void setRectificatioTimeLimitDatacriterion(String rectificatioTimeLimitDatacriterion) {
		this.rectificatioTimeLimitDatacriterion = rectificatioTimeLimitDatacriterion;
	}

	public String getRectificatioTimeLimitDate() {
		return rectificatioTimeLimitDate;
	}

	public void setRectificatioTimeLimitDate(String rectificatioTimeLimitDate) {
		this.rectificatioTimeLimitDate = rectificatioTimeLimitDate;
	}

	/**
	 * The cure-plan pair closes the list; the constructor fills it from its thirteenth and
	 * fourteenth arguments.
	 */
	public String getCurePlanDatacriterion() {
		return curePlanDatacriterion;
	}

	public void setCurePlanDatacriterion(String curePlanDatacriterion) {
		this.curePlanDatacriterion = curePlanDatacriterion;
	}

	public String getCurePlanDate() {
		return curePlanDate;
	}

	public void setCurePlanDate(String curePlanDate) {
		this.curePlanDate = curePlanDate;
	}
    
}
