/*
 * Groups the details of a supervised handling: proceeding, date, supervising department, a grade
 * held as a MapAnalysis, a number, an assisting department and a main department name. Every value
 * except the grade is a String, so no date or number is parsed or checked here. The seven-argument
 * constructor assigns the fields positionally, and the empty constructor leaves them all null for
 * the setters to fill.
 */
package com.welsara.ssenterprise.bean;

public class PerilSupervisingBean {

	private String handlingProceeding ;
	private String superviseHandlingDate ;
	private String superviseHandlingDepart ;
	private MapAnalysis superviseHandlingGradeinfo ;
	/**
	 * Stored as a String, so leading zeros or non-digit text pass through unchanged.
	 */
	private String superviseHandlingNumber ;
	private String aidanceHandlingDepart ;
	private String mainDepartName ;
	
	public PerilSupervisingBean() {
		
	}

	/**
	 * The grade is the fourth argument and the only non-String one; the six surrounding Strings
	 * can be swapped without a compile error.
	 */
	public PerilSupervisingBean(String handlingProceeding, String superviseHandlingDate, String superviseHandlingDepart,
			MapAnalysis superviseHandlingGradeInfo, String superviseHandlingNumber, String aidanceHandlingDepart,
			String mainDepartName) {
		this.handlingProceeding = handlingProceeding;
		this.superviseHandlingDate = superviseHandlingDate;
		this.superviseHandlingDepart = superviseHandlingDepart;
		this.superviseHandlingGradeinfo = superviseHandlingGradeInfo;
		this.superviseHandlingNumber = superviseHandlingNumber;
		this.aidanceHandlingDepart = aidanceHandlingDepart;
		this.mainDepartName = mainDepartName;
	}

	public String getHandlingProceeding() {
		return handlingProceeding;
	}

	public void setHandlingProceeding(String handlingProceeding) {
		this.handlingProceeding = handlingProceeding;
	}

	public String getSuperviseHandlingDate() {
		return superviseHandlingDate;
	}

	public void setSuperviseHandlingDate(String superviseHandlingDate) {
		this.superviseHandlingDate = superviseHandlingDate;
	}

	public String getSuperviseHandlingDepart() {
		return superviseHandlingDepart;
	}

	public void setSuperviseHandlingDepart(String superviseHandlingDepart) {
		this.superviseHandlingDepart = superviseHandlingDepart;
	}

	/**
	 * The grade accessors have a lowercase letter right after get/set, unlike the others, so code
	 * that looks up getSuperviseHandlingGradeinfo by its usual capitalised name will not find
	 * them.
	 */
	public MapAnalysis getsuperviseHandlingGradeinfo() {
		return superviseHandlingGradeinfo;
	}

	public void setsuperviseHandlingGradeinfo(MapAnalysis superviseHandlingGradeInfo) {
		this.superviseHandlingGradeinfo = superviseHandlingGradeInfo;
	}

	public String getSuperviseHandlingNumber() {
		return superviseHandlingNumber;
	}

	public void setSuperviseHandlingNumber(String superviseHandlingNumber) {
		this.superviseHandlingNumber = superviseHandlingNumber;
	}

	public String getAidanceHandlingDepart() {
		return aidanceHandlingDepart;
	}

	public void setAidanceHandlingDepart(String aidanceHandlingDepart) {
		this.aidanceHandlingDepart = aidanceHandlingDepart;
	}

	public String getMainDepartName() {
		return mainDepartName;
	}

	public void setMainDepartName(String mainDepartName) {
		this.mainDepartName = mainDepartName;
	}
}
