/*
 * Holds the details of one site inspection record as plain mutable fields, read and written only
 * through getters and setters, and printed on one line by toString. Several int fields carry small
 * codes (standard, source, trostatus, type1, Type2). Java sets an int to 0 until it is given a
 * value, and 0 is none of the codes listed beside these fields. The image list is stored by
 * reference, so the bean shares it with whoever set it.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

public class SiteInsDetailsBean {
	private int type1;	// 1记录疑案为第一任务
	/**
	 * The field name starts with a capital letter, but its accessors are getType2 and setType2.
	 * Tools that map properties by accessor name therefore still see a property called type2.
	 */
	private int Type2; // 2记录疑案为第二任务

	private int enterpriseid; // 企业id
	private String entname; // 企业名称
	private String starttime; // 开始时间
	private int resulttype; // 检查结果类别
	private String departname; // 上报部门
	/**
	 * Because an int starts at 0, a bean created without calling setStandard holds 0, not the
	 * default 1 named here. A value of 1 must be set by whoever fills the bean.
	 */
	private int standard; // 是否执行国家标准 （1默认不执行，2执行）
	private String endtime; // 结束时间
	private int source; // （1企业，2国家）
	private int trostatus; // 扫码上传照片状态（1，2，3）
	private String checkname; // 检查名称
	private String address; // 联系人
	private String principal; // 负责人
	private String duty; // 职位
	private String principaltel; // tel
	private String place; // 地址
	private String context; // 备注
	private String issuredate; // 下发时间
	private int departid; // 部门id
	/**
	 * censorshipid points at the inspection record to be checked, and investigationid points at
	 * the check record itself. No code here links the two, so each must be set on its own.
	 */
	private int censorshipid; // 要核查的检查记录id
	private int investigationid; // 计划核查 核查记录的id
	private List<ImageInfo> filetro; // 图片
	
	
	
	
	public int getType1() {
		return type1;
	}

	public void setType1(int type1) {
		this.type1 = type1;
	}

	public int getType2() {
		return Type2;
	}

	/**
	 * Assigns the capitalised field Type2. The parameter type2 is a different name, so no this.
	 * prefix is needed.
	 */
	public void setType2(int type2) {
		Type2 = type2;
	}

	public int getEnterpriseid() {
		return enterpriseid;
	}

	public void setEnterpriseid(int enterpriseid) {
		this.enterpriseid = enterpriseid;
	}

	public String getEntname() {
		return entname;
	}

	public void setEntname(String entname) {
		this.entname = entname;
	}

	public int getResulttype() {
		return resulttype;
	}

	public void setResulttype(int resulttype) {
		this.resulttype = resulttype;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public int getStandard() {
		return standard;
	}

	public void setStandard(int standard) {
		this.standard = standard;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getTrostatus() {
		return trostatus;
	}

	public void setTrostatus(int trostatus) {
		this.trostatus = trostatus;
	}

	public int getInvestigationid() {
		return investigationid;
	}

	public void setInvestigationid(int investigationid) {
		this.investigationid = investigationid;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
	 * bean's images.
	 */
	public List<ImageInfo> getFiletro() {
		return filetro;
	}

	/**
	 * Keeps the caller's list reference. Later changes the caller makes to that list show up in
	 * this bean and in toString.
	 */
	public void setFiletro(List<ImageInfo> filetro) {
		this.filetro = filetro;
	}

	public String getCheckname() {
		return checkname;
	}

	public void setCheckname(String checkname) {
		this.checkname = checkname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getPrincipaltel() {
		return principaltel;
	}

	public void setPrincipaltel(String principaltel) {
		this.principaltel = principaltel;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getIssuredate() {
		return issuredate;
	}

	public void setIssuredate(String issuredate) {
		this.issuredate = issuredate;
	}

	public int getDepartid() {
		return departid;
	}

	public void setDepartid(int departid) {
		this.departid = departid;
	}

	public int getCensorshipid() {
		return censorshipid;
	}

	public void setCensorshipid(int censorshipid) {
		this.censorshipid = censorshipid;
	}

	/**
	 * Lists every field, labelling the second type field as Type2. filetro is printed with the
	 * list's own toString, so each ImageInfo appears as that class formats itself. A null string
	 * prints as "null".
	 */
	@Override
	public String toString() {
		return "SiteInsDetailsBean [type1=" + type1 + ", Type2=" + Type2 + ", enterpriseid="
				+ enterpriseid + ", entname=" + entname + ", starttime=" + starttime + ", resulttype=" + resulttype
				+ ", departname=" + departname + ", standard=" + standard + ", endtime=" + endtime + ", source="
				+ source + ", trostatus=" + trostatus + ", checkname=" + checkname + ", address=" + address
				+ ", principal=" + principal + ", duty=" + duty + ", principaltel=" + principaltel + ", place=" + place
				+ ", context=" + context + ", issuredate=" + issuredate + ", departid=" + departid + ", censorshipid="
				+ censorshipid + ", investigationid=" + investigationid + ", filetro=" + filetro + "]";
	}

}
