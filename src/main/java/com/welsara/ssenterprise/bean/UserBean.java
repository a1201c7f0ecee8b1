/*
 * Holder for one enterprise user's profile as plain fields with getters and setters. userid is an
 * int here, unlike DepartMember where it is a string, and regtime is kept as text rather than
 * parsed to a date. mobileEntLevel uses the same 1 and 2 codes as DepartMember.
 */
package com.welsara.ssenterprise.bean;

/**
 * 企业用户
 */
public class UserBean {
	private int userid;
	private String username;
	private String loginname;
	private String regtime;
	private String tel;
	private String email;
	private int mobileEntLevel; // 1检查人员 2管理人员

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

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

	public int getMobileEntLevel() {
		return mobileEntLevel;
	}

	public void setMobileEntLevel(int mobileEntLevel) {
		this.mobileEntLevel = mobileEntLevel;
	}
}
