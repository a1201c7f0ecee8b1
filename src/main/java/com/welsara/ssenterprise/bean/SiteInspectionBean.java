/*
 * Carries the parameters of a site inspection request: paging and sorting (start, limit, sortname,
 * sorttype), a date window on task issue, filters by result and photo status, login fields, and
 * task and enterprise details. Every value is set and read through plain accessors with no checks.
 * Fields marked as required, such as start and limit, are not enforced here and read 0 when unset.
 * toString prints every field but writes openkey and password as ****, so the printed text never
 * contains them.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

public class SiteInspectionBean {
	/**
	 * sortname and sorttype are held as plain strings. Nothing here limits them to the listed
	 * field names or to asc and desc.
	 */
	private String sortname; // 排序字段（检查记录编号：checkname，检查记录状态：trostatus，制单时间：startdate）；
	private String sorttype; // 排序类型(asc,desc)
	private String starttime; // 任务下发开始时间
	private String endtime; // 任务下发结束时间
	private String issuredate; // 任务下发日期
	/**
	 * start and limit are unchecked ints, so zero or negative values are stored as given and reach
	 * whatever code reads them.
	 */
	private int start; // 起始索引（必填）
	private int limit; // 每页记录数限制（必填）
	private int resulttype; // 检查结果类别（1合格，2不合格）
	/**
	 * An unset trostatus reads 0, which is outside the 1 to 3 codes, so 0 marks a request that
	 * gave no status filter.
	 */
	private int trostatus; // 扫码上传照片状态（1，2，3）//
							// 扫码上传照片状态： 1、 未上传 。2、已上传，等待企业确认。3确认为第一不合格
	private int investigationid; // 计划核查 核查记录的id

	public int getInvestigationid() {
		return investigationid;
	}

	public void setInvestigationid(int investigationid) {
		this.investigationid = investigationid;
	}

	/**
	 * openkey is the login token sent with the request; loginname and password travel alongside it.
	 * toString masks openkey and password.
	 */
	private String openkey;
	private String loginname;
	private String password;

	private int enterpriseid; // 任务下发的企业id
	private String entname; // 任务下发的企业名称
	private String checkname; // 检查记录编号
	private int standard; // 是否执行国家标准（1、默认不执行；2、执行）
	/**
	 * The bean stores any int here. Which source codes are accepted is decided by the code that
	 * reads it.
	 */
	private int source; // 类别(1、正常检查任务；2、企业自查任务；3、突击检查任务)
	private int departid; // 部门id
	private String departname; // 部门名字
	private String address; // 企业地址

	private String duty; // 职务
	private String principal; // 负责人
	private String principaltel; // 负责人手机号码
	private String place; // 检查地点
	private int censorshipid; // 检查记录表的id
	private String context; // 备注信息

	/**
	 * dtofields is null until set. The getter returns the same list that was passed in, so the
	 * caller and the bean share it.
	 */
	private List<String> dtofields;

	/**
	 * type1 and type2 are separate ints, not one code. A request can set either, both, or neither,
	 * in which case both read 0.
	 */
	private int type1; // 任务类别 1 正常检查任务
	private int type2;// 任务类别 2 已核查

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCensorshipid() {
		return censorshipid;
	}

	public void setCensorshipid(int censorshipid) {
		this.censorshipid = censorshipid;
	}

	public String getCheckname() {
		return checkname;
	}

	public void setCheckname(String checkname) {
		this.checkname = checkname;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getDepartid() {
		return departid;
	}

	public void setDepartid(int departid) {
		this.departid = departid;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public List<String> getDtofields() {
		return dtofields;
	}

	public void setDtofields(List<String> dtofields) {
		this.dtofields = dtofields;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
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

	public String getIssuredate() {
		return issuredate;
	}

	public void setIssuredate(String issuredate) {
		this.issuredate = issuredate;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	/**
	 * Returns the token as stored. Only toString hides it.
	 */
	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getPrincipaltel() {
		return principaltel;
	}

	public void setPrincipaltel(String principaltel) {
		this.principaltel = principaltel;
	}

	public int getResulttype() {
		return resulttype;
	}

	public void setResulttype(int resulttype) {
		this.resulttype = resulttype;
	}

	public String getSortname() {
		return sortname;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}

	public String getSorttype() {
		return sorttype;
	}

	public void setSorttype(String sorttype) {
		this.sorttype = sorttype;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getStandard() {
		return standard;
	}

	public void setStandard(int standard) {
		this.standard = standard;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public int getTrostatus() {
		return trostatus;
	}

	public void setTrostatus(int trostatus) {
		this.trostatus = trostatus;
	}

	public int getType1() {
		return type1;
	}

	public void setType1(int type1) {
		this.type1 = type1;
	}

	public int getType2() {
		return type2;
	}

	public void setType2(int type2) {
		this.type2 = type2;
	}

	/**
	 * openkey and password are written as a fixed **** whether they are set, empty or null, so the
	 * output does not even show whether they were given. loginname and all other fields print as
	 * held.
	 */
	@Override
	public String toString() {
		return "SiteInspectionBean [address=" + address + ", censorshipid=" + censorshipid + ", checkname=" + checkname
				+ ", context=" + context + ", departid=" + departid + ", departname=" + departname + ", dtofields="
				+ dtofields + ", duty=" + duty + ", endtime=" + endtime + ", enterpriseid=" + enterpriseid
				+ ", entname=" + entname + ", issuredate=" + issuredate + ", limit=" + limit + ", loginname="
				+ loginname + ", openkey=****, password=****, place=" + place + ", principal="
				+ principal + ", principaltel=" + principaltel + ", resulttype=" + resulttype + ", sortname="
				+ sortname + ", sorttype=" + sorttype + ", source=" + source + ", standard=" + standard + ", start="
				+ start + ", starttime=" + starttime + ", trostatus=" + trostatus + ", type1=" + type1 + ", type2="
				+ type2 + ", investigationid=" + investigationid + "]";
	}

}
