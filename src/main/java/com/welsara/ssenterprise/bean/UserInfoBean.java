/*
 * Holds the profile of a logged-in user: ids, names, role, enterprise and department, login token,
 * industry codes, contact details and the enterprise administrator's names. The role is an int
 * meant to be compared with the INSPECTOR and ADMIN constants declared here. Fields are filled and
 * read through accessors with no checks. toString prints every field as held, openkey included.
 */
package com.welsara.ssenterprise.bean;

public class UserInfoBean {
	private int userid; // 用户id
	private String loginname; // 登录名字
	private String username; // 用户姓名
	/**
	 * Matches INSPECTOR (1) and ADMIN (2). A bean whose role was never set reads 0, which is
	 * neither, so a test such as isadmin == ADMIN is false for it.
	 */
	private int isadmin; // 是否是管理员 1 检查人员 2 管理员
	private int mobileEntLevel;
	private int enterpriseid; // 企业id
	private String departname;
	private String openkey; // 登录标识
	private String mainindustryid; // 主营产品
	private String industryid; // 对应的code；
	/**
	 * A single comma-separated string such as "101,102", not a list. Any splitting is done by the
	 * caller.
	 */
	private String industryValue; // 显示字段 例："101,102"
	private String tel; // 电话
	private String email; // 邮箱
	private String entname; // 企业名称
	private String adminLoginname; // 管理员名字
	private String adminUsername; // 姓名
	private int departid;
	/**
	 * These are public static final int constants, so Java copies their values into the code that
	 * uses them when it compiles. Changing a value here means those callers must be recompiled.
	 */
	public static final int INSPECTOR = 1;
	public static final int ADMIN = 2;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEntname() {
		return entname;
	}

	public void setEntname(String entname) {
		this.entname = entname;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(int isadmin) {
		this.isadmin = isadmin;
	}

	public int getEnterpriseid() {
		return enterpriseid;
	}

	public void setEnterpriseid(int enterpriseid) {
		this.enterpriseid = enterpriseid;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public String getMainindustryid() {
		return mainindustryid;
	}

	public void setMainindustryid(String mainindustryid) {
		this.mainindustryid = mainindustryid;
	}

	public String getIndustryid() {
		return industryid;
	}

	public void setIndustryid(String industryid) {
		this.industryid = industryid;
	}

	public String getIndustryValue() {
		return industryValue;
	}

	public void setIndustryValue(String industryValue) {
		this.industryValue = industryValue;
	}

	public String getAdminLoginname() {
		return adminLoginname;
	}

	public void setAdminLoginname(String adminLoginname) {
		this.adminLoginname = adminLoginname;
	}

	public String getAdminUsername() {
		return adminUsername;
	}

	public void setAdminUsername(String adminUsername) {
		this.adminUsername = adminUsername;
	}

	public int getDepartid() {
		return departid;
	}

	public void setDepartid(int departid) {
		this.departid = departid;
	}

	public int getMobileEntLevel() {
		return mobileEntLevel;
	}

	public void setMobileEntLevel(int mobileEntLevel) {
		this.mobileEntLevel = mobileEntLevel;
	}

	/**
	 * Prints all seventeen instance fields. The INSPECTOR and ADMIN constants are static and are
	 * not included.
	 */
	@Override
	public String toString() {
		return "UserInfoBean [userid=" + userid + ", loginname=" + loginname + ", username=" + username + ", isadmin="
				+ isadmin + ", mobileEntLevel=" + mobileEntLevel + ", enterpriseid=" + enterpriseid + ", departname="
				+ departname + ", openkey=" + openkey + ", mainindustryid=" + mainindustryid + ", industryid="
				+ industryid + ", industryValue=" + industryValue + ", tel=" + tel + ", email=" + email + ", entname="
				+ entname + ", adminLoginname=" + adminLoginname + ", adminUsername=" + adminUsername + ", departid="
				+ departid + "]";
	}

}
