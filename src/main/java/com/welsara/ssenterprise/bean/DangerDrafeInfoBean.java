/*
 * Mutable holder for one hazard record as entered or loaded: identifiers, hazard type,
 * rectification mode, responsible department and person, dates, place, description, plan and
 * attached file ids. Each field has a plain getter and setter that store and return values
 * unchanged, and toString prints every field for logging.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

/**
 * 隐患信息
 *
 */
public class DangerDrafeInfoBean {
    /**
     * As an int this reads 0, not empty, until a value is set.
     */
    private int investigationid;       // 隐患排查Id 提交时默认为空（用户无法看见）
    private String trono;
    private String troname;
    private int callingid;
    private String callingname;
    /**
     * If left unset, this stays 0, which means self-rectification in the codes noted beside it.
     */
    private int rectificationtype;     // 整改方式（自行整改：0，限期整改：1）
    private String rectificationtypename;   // 整改方式名称
    /**
     * If left unset, this int stays 0, which is a general hazard in the codes noted beside it.
     */
    private int trotype; 				// 隐患类型：一般隐患：0，重大隐患：1，安全隐患：2
    private String dutydeptname;        // 责任部门名称
    private int enterprisedepartid;   	
    private String enterprisedepartname;   // 责任企业部门名称
    private String dutyperson;          // 责任人
    private String dutypersontel;       // 责任人联系电话
    /**
     * This is a String while enterprisedepartid above is an int, and no setter keeps the two
     * department ids in step.
     */
    private String dutydept;            // 下拉框选择的部门id
    private String finddate;            // 发现日期（不填默认当天）
    private String curedate;            // 整改时间（限期整改时必填）
    private String troaddress;          // 隐患地点
    private String troexplain;          // 隐患说明
    private String cureplan;            // 整改方案
    private List<String> filetro;       // 文件ID集合（从后台获取）
    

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
	
	/**
	 * Stores the argument into finddate unchanged, although the parameter has a different name.
	 */
	public void setFinddate(String filldate) {
		this.finddate = filldate;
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
	/**
	 * Returns the stored list itself, so changes made through it show up in this bean.
	 */
	public List<String> getFiletro() {
		return filetro;
	}
	
	/**
	 * Keeps the caller's list reference without copying, and null is accepted.
	 */
	public void setFiletro(List<String> filetro) {
		this.filetro = filetro;
	}
	public int getCallingid() {
		return callingid;
	}
	
	public void setCallingid(int callingid) {
		this.callingid = callingid;
	}
	/**
	 * Camel-cased accessor pair for the lower-case rectificationtype field.
	 */
	public int getRectificationType() {
		return rectificationtype;
	}
	public void setRectificationType(int rectificationType) {
		this.rectificationtype = rectificationType;
	}
	public int getTrotype() {
		return trotype;
	}
	public void setTrotype(int trotype) {
		this.trotype = trotype;
	}
	public int getEnterprisedepartid() {
		return enterprisedepartid;
	}
	public void setEnterprisedepartid(int enterprisedepartid) {
		this.enterprisedepartid = enterprisedepartid;
	}
	public String getEnterprisedepartname() {
		return enterprisedepartname;
	}
	public void setEnterprisedepartname(String enterprisedepartname) {
		this.enterprisedepartname = enterprisedepartname;
	}
	
	/**
	 * Prints all twenty fields, with filetro shown through the list's own toString.
	 */
	@Override
	public String toString() {
		return "DangerDrafeInfoBean [investigationid=" + investigationid
				+ ", trono=" + trono + ", troname=" + troname + ", callingid="
				+ callingid + ", callingname=" + callingname
				+ ", rectificationtype=" + rectificationtype
				+ ", rectificationtypename=" + rectificationtypename
				+ ", trotype=" + trotype + ", dutydeptname=" + dutydeptname
				+ ", enterprisedepartid=" + enterprisedepartid
				+ ", enterprisedepartname=" + enterprisedepartname
				+ ", dutyperson=" + dutyperson + ", dutypersontel="
				+ dutypersontel + ", dutydept=" + dutydept + ", finddate="
				+ finddate + ", curedate=" + curedate + ", troaddress="
				+ troaddress + ", troexplain=" + troexplain + ", cureplan="
				+ cureplan + ", filetro=" + filetro + "]";
	}
	
}
