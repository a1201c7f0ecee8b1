/*
 * Serializable holder for one department member, so it can travel in an Intent extra or a Bundle.
 * Unlike UserBean, userid is a string here.
 */
package com.welsara.ssenterprise.bean;

import java.io.Serializable;

/**
 * 部门员工
 */
public class DepartMember implements Serializable {
	private String userid;
	private String username;
	private String tel;
	private int mobileEntLevel; // 1检查人员 2管理人员
	private int isSelected; // 本地选中标记 0未选 1选中

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getMobileEntLevel() {
		return mobileEntLevel;
	}

	public void setMobileEntLevel(int mobileEntLevel) {
		this.mobileEntLevel = mobileEntLevel;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
}
