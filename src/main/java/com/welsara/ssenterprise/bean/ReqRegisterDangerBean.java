/*
 * Carries the inputs for registering a record: an openkey, Strings such as troname, dutydept,
 * troaddress and the two date-time values, and int codes such as investigationid, savestatus,
 * isExistImage, type, parentid, callingid, rectificationType, trotype and enterprisedepartid.
 * Every accessor stores or returns its field unchanged with no validation, so each int left unset
 * reads as 0. toString prints all twenty fields in one line.
 */
package com.welsara.ssenterprise.bean;

public class ReqRegisterDangerBean {
	
	private String openkey;
	private String troname;
	private int investigationid;

	private String dutyperson; // 问题责任人
	private String dutypersontel; // 联系电话

	/**
	 * dutydept holds its department id as a String, whereas enterprisedepartid below is an int;
	 * the two are separate fields and nothing here keeps them in agreement.
	 */
	private String dutydept; // 责任部门id
	private String troaddress; 
	private String troexplain; // 问题描述
	private String finddatetime;   //排查时间
	private String curedatetime;  //计划整改时间
	private int savestatus;

	/**
	 * isExistImage is an int kept next to fileids, a single String; nothing here checks that one
	 * agrees with the other.
	 */
	private int isExistImage;
	private String fileids;
	private int type;
	private String cureplan;
	private int parentid;
	private int callingid;
	private int rectificationType;

	private int trotype;
	private int enterprisedepartid;
	
	public int getInvestigationid() {
		return investigationid;
	}

	public void setInvestigationid(int investigationid) {
		this.investigationid = investigationid;
	}

	public String getCureplan() {
		return cureplan;
	}

	public void setCureplan(String cureplan) {
		this.cureplan = cureplan;
	}

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public String getTroname() {
		return troname;
	}

	public void setTroname(String troname) {
		this.troname = troname;
	}

	public int getCallingid() {
		return callingid;
	}

	public void setCallingid(int callingid) {
		this.callingid = callingid;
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

	public String getDutydept() {
		return dutydept;
	}

	public void setDutydept(String dutydept) {
		this.dutydept = dutydept;
	}

	public int getTrotype() {
		return trotype;
	}

	public void setTrotype(int trotype) {
		this.trotype = trotype;
	}

	public int getRectificationType() {
		return rectificationType;
	}

	/**
	 * Writes the same rectificationType field as setRectificationType further down, so both
	 * spellings reach one value and whichever runs last wins.
	 */
	public void setRectificationtype(int rectificationtype) {
		this.rectificationType = rectificationtype;
	}

	public String getTroaddress() {
		return troaddress;
	}

	public void setTroaddress(String troaddress) {
		this.troaddress = troaddress;
	}

	public String getTroexplain() {
		return troexplain;
	}

	public void setTroexplain(String troexplain) {
		this.troexplain = troexplain;
	}

	public String getCuredatetime() {
		return curedatetime;
	}

	public String getFinddatetime() {
		return finddatetime;
	}

	/**
	 * The parameter is named filldatetime, yet its value is stored in finddatetime, the field
	 * getFinddatetime returns.
	 */
	public void setFinddatetime(String filldatetime) {
		this.finddatetime = filldatetime;
	}

	public void setCuredatetime(String curedatetime) {
		this.curedatetime = curedatetime;
	}

	public int getSavestatus() {
		return savestatus;
	}

	public void setSavestatus(int savestatus) {
		this.savestatus = savestatus;
	}

	public int getIsExistImage() {
		return isExistImage;
	}

	public void setIsExistImage(int isExistImage) {
		this.isExistImage = isExistImage;
	}

	public String getFileids() {
		return fileids;
	}

	public void setFileids(String fileids) {
		this.fileids = fileids;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getEnterprisedepartid() {
		return enterprisedepartid;
	}

	public void setEnterprisedepartid(int enterprisedepartid) {
		this.enterprisedepartid = enterprisedepartid;
	}

	/**
	 * Second setter for rectificationType, matching the casing of getRectificationType; it and
	 * setRectificationtype overwrite each other.
	 */
	public void setRectificationType(int rectificationType) {
		this.rectificationType = rectificationType;
	}

	/**
	 * Prints investigationid right after openkey, out of declaration order, and emits the text
	 * null for any unset String field.
	 */
	@Override
	public String toString() {
		return "ReqRegisterDangerBean [openkey=" + openkey
				+ ", investigationid=" + investigationid + ", troname="
				+ troname + ", dutyperson=" + dutyperson + ", dutypersontel="
				+ dutypersontel + ", dutydept=" + dutydept + ", troaddress="
				+ troaddress + ", troexplain=" + troexplain + ", finddatetime="
				+ finddatetime + ", curedatetime=" + curedatetime
				+ ", savestatus=" + savestatus + ", isExistImage="
				+ isExistImage + ", fileids=" + fileids + ", type=" + type
				+ ", cureplan=" + cureplan + ", parentid=" + parentid
				+ ", callingid=" + callingid + ", rectificationType="
				+ rectificationType + ", trotype=" + trotype
				+ ", enterprisedepartid=" + enterprisedepartid + "]";
	}

	
	

}
