/*
 * Carries an evaluation record made of five strings for department, person, date, data criterion
 * and department name, plus four MapAnalysis references for casualties, economic loss,
 * time/money/scope and level. Callers build it either with the nine-argument constructor or with
 * the empty one and setters. Each getter returns exactly the reference stored, with nothing
 * defaulted, so an unset field reads as null.
 */
package com.welsara.ssenterprise.bean;

public class PerilEstimateBean {

	private String evaluationDepart ;
	private String evaluationMan ;
	/**
	 * Kept as a plain String, so no date parsing or format check happens in this bean.
	 */
	private String evaluationDate ;
	/**
	 * The four MapAnalysis fields are stored by reference and never copied, so the bean and
	 * whoever passed them in share the same objects.
	 */
	private MapAnalysis death_casualtiesinfo ;
	private MapAnalysis economic_lossinfo ;
	private MapAnalysis time_money_scopeinfo ;
	private String evaluationDatacriterion ;
	private MapAnalysis evallevelinfo ;
	private String departname ;
	
	public PerilEstimateBean() {
		
	}

	/**
	 * Arguments are assigned positionally to the nine fields. The parameter names differ in case
	 * from the fields, for example death_CasualtiesInfo into death_casualtiesinfo, but only
	 * position decides the mapping.
	 */
	public PerilEstimateBean(String evaluationDepart, String evaluationMan, String evaluationDate,
			MapAnalysis death_CasualtiesInfo, MapAnalysis economic_LossInfo, MapAnalysis time_Money_ScopeInfo,
			String evaluationDatacriterion, MapAnalysis evalLevelInfo, String departName) {
		this.evaluationDepart = evaluationDepart;
		this.evaluationMan = evaluationMan;
		this.evaluationDate = evaluationDate;
		this.death_casualtiesinfo = death_CasualtiesInfo;
		this.economic_lossinfo = economic_LossInfo;
		this.time_money_scopeinfo = time_Money_ScopeInfo;
		this.evaluationDatacriterion = evaluationDatacriterion;
		this.evallevelinfo = evalLevelInfo;
		this.departname = departName;
	}

	public String getEvaluationDepart() {
		return evaluationDepart;
	}

	public void setEvaluationDepart(String evaluationDepart) {
		this.evaluationDepart = evaluationDepart;
	}

	public String getEvaluationMan() {
		return evaluationMan;
	}

	public void setEvaluationMan(String evaluationMan) {
		this.evaluationMan = evaluationMan;
	}

	public String getEvaluationDate() {
		return evaluationDate;
	}

	public void setEvaluationDate(String evaluationDate) {
		this.evaluationDate = evaluationDate;
	}

	/**
	 * Accessor names keep the underscores of the fields, for example getDeath_casualtiesinfo, so
	 * name-based mappers must use these exact spellings.
	 */
	public MapAnalysis getDeath_casualtiesinfo() {
		return death_casualtiesinfo;
	}

	public void setDeath_casualtiesinfo(MapAnalysis death_CasualtiesInfo) {
		this.death_casualtiesinfo = death_CasualtiesInfo;
	}

	public MapAnalysis getEconomic_lossinfo() {
		return economic_lossinfo;
	}

	public void setEconomic_lossinfo(MapAnalysis economic_LossInfo) {
		this.economic_lossinfo = economic_LossInfo;
	}

	public MapAnalysis getTime_money_scopeinfo() {
		return time_money_scopeinfo;
	}

	public void setTime_money_scopeinfo(MapAnalysis time_Money_ScopeInfo) {
		this.time_money_scopeinfo = time_Money_ScopeInfo;
	}

	public String getEvaluationDatacriterion() {
		return evaluationDatacriterion;
	}

	public void setEvaluationDatacriterion(String evaluationDatacriterion) {
		this.evaluationDatacriterion = evaluationDatacriterion;
	}

	public MapAnalysis getEvallevelinfo() {
		return evallevelinfo;
	}

	public void setEvallevelinfo(MapAnalysis evallevelinfo) {
		this.evallevelinfo = evallevelinfo;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}
}
