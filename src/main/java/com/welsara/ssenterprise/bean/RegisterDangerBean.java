/*
 * Carries a record made of String details, an int investigationid and five lists that nest other
 * beans, such as ScaleCaseInfo entries under trodelcaseinfo and SiteInfoBean entries under
 * orgCheckRecord. Each field is reached only through its getter and setter, which store and return
 * the value as is, with no checks, defaults or copying. toString joins all twenty fields into one
 * line, so it must be updated by hand whenever a field is added.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

public class RegisterDangerBean {

	private String troname;
	/**
	 * callingname, and rectificationtypename further down, are Strings, whereas
	 * ReqRegisterDangerBean holds callingid and rectificationType as ints, so values cannot be
	 * copied between the two beans without converting them.
	 */
	private String callingname;
	private String dutyperson;
	private String dutypersontel; 
	private String dutydept; 
	private String dutydeptname; 
	/**
	 * finddate and curedate are kept as raw Strings that nothing here parses or checks;
	 * ReqRegisterDangerBean names the matching values finddatetime and curedatetime.
	 */
	private String finddate; 
	private String curedate; 
	private String rectificationtypename; 
	private String troaddress; 
	private String troexplain; 
	private String cureplan; 
	private String trono;
	private String enterprisedepartname;
	/**
	 * The four List fields are null, not empty lists, until a setter runs, so readers must handle
	 * null before iterating.
	 */
	private List<UnstandardItems> stdatainfodto;
	private List<ImageInfo>  filetro;
	private List<ScaleCaseInfo> trodelcaseinfo;
	private List<ImageInfo> filedelcase;
	/**
	 * investigationid is a primitive int, so an instance that was never given one reports 0 rather
	 * than null.
	 */
	private int investigationid;
	private List<SiteInfoBean> orgCheckRecord;
	
	/**
	 * Like the other list getters, returns the stored list object itself, so changes made through
	 * the result show up in this bean and in its toString.
	 */
	public List<SiteInfoBean> getOrgCheckRecord() {
		return orgCheckRecord;
	}
	/**
	 * Stores the caller's list reference as given, including null; later changes the caller makes
	 * to that list are seen here too.
	 */
	public void setOrgCheckRecord(List<SiteInfoBean> orgCheckRecord) {
		this.orgCheckRecord = orgCheckRecord;
	}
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
	public String getCallingname() {
		return callingname;
	}
	public void setCallingname(String callingname) {
		this.callingname = callingname;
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
	public String getDutydeptname() {
		return dutydeptname;
	}
	public void setDutydeptname(String dutydeptname) {
		this.dutydeptname = dutydeptname;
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
	public String getRectificationtypename() {
		return rectificationtypename;
	}
	public void setRectificationtypename(String rectificationtypename) {
		this.rectificationtypename = rectificationtypename;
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
	public String getCureplan() {
		return cureplan;
	}
	public void setCureplan(String cureplan) {
		this.cureplan = cureplan;
	}

	public List<UnstandardItems> getStdatainfodto() {
		return stdatainfodto;
	}

	public void setStdatainfodto(List<UnstandardItems> stdatainfodto) {
		this.stdatainfodto = stdatainfodto;
	}
	
	public List<ImageInfo> getFiletro() {
		return filetro;
	}

	public void setFiletro(List<ImageInfo> filetro) {
		this.filetro = filetro;
	}

	public List<ScaleCaseInfo> getTrodelcaseinfo() {
		return trodelcaseinfo;
	}

	public void setTrodelcaseinfo(List<ScaleCaseInfo> trodelcaseinfo) {
		this.trodelcaseinfo = trodelcaseinfo;
	}

	public List<ImageInfo> getFiledelcase() {
		return filedelcase;
	}

	public void setFiledelcase(List<ImageInfo> filedelcase) {
		this.filedelcase = filedelcase;
	}

	
	
	public String getEnterprisedepartname() {
		return enterprisedepartname;
	}
	public void setEnterprisedepartname(String enterprisedepartname) {
		this.enterprisedepartname = enterprisedepartname;
	}
	/**
	 * Prints investigationid and trono first, not in declaration order; each list prints through
	 * List.toString and so through its elements' own toString, and any null field prints as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "RegisterDangerBean [investigationid=" + investigationid
				+ ", trono=" + trono + ", troname=" + troname + ", callingname="
				+ callingname + ", dutyperson=" + dutyperson
				+ ", dutypersontel=" + dutypersontel + ", dutydept=" + dutydept
				+ ", dutydeptname=" + dutydeptname + ", finddate=" + finddate
				+ ", curedate=" + curedate + ", rectificationtypename="
				+ rectificationtypename + ", enterprisedepartname="
				+ enterprisedepartname + ", troaddress=" + troaddress
				+ ", troexplain=" + troexplain + ", cureplan=" + cureplan
				+ ", stdatainfodto=" + stdatainfodto + ", orgCheckRecord="
				+ orgCheckRecord + ", filetro=" + filetro
				+ ", trodelcaseinfo=" + trodelcaseinfo + ", filedelcase="
				+ filedelcase + "]";
	}
	
	
	
	
	
}
