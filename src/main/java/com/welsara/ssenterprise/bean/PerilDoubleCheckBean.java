/*
 * Holds three text fields of a recheck record, filled either by the three-argument constructor or
 * by the empty constructor plus setters, with no validation, so any of them may stay null.
 */
package com.welsara.ssenterprise.bean;

public class PerilDoubleCheckBean {

	private String recheckOpinions ;
	private String rechecksug ;
	private String recheckCondition ;
	
	public PerilDoubleCheckBean() {
		
	}
	/**
	 * Arguments go, in order, to recheckOpinions, rechecksug and recheckCondition; all three are
	 * Strings, so swapped arguments still compile.
	 */
	public PerilDoubleCheckBean(String recheckopinions, String rechecksug, String recheckcondition) {
		this.recheckOpinions=recheckopinions ;
		this.rechecksug = rechecksug ;
		this.recheckCondition = recheckcondition ;
	}
	public String getRecheckOpinions() {
		return recheckOpinions;
	}
	public void setRecheckOpinions(String recheckOpinions) {
		this.recheckOpinions = recheckOpinions;
	}
	public String getRechecksug() {
		return rechecksug;
	}
	public void setRechecksug(String rechecksug) {
		this.rechecksug = rechecksug;
	}
	public String getRecheckCondition() {
		return recheckCondition;
	}
	public void setRecheckCondition(String recheckCondition) {
		this.recheckCondition = recheckCondition;
	}
	
	
}
