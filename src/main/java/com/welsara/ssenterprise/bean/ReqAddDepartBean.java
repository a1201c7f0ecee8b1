/*
 * Carries an openkey and an enterpriseDepartName String for the add-department request named in
 * the class comment; both have a plain getter and setter and both appear in toString.
 */
package com.welsara.ssenterprise.bean;

/***
 * 添加部门
 *
 */
public class ReqAddDepartBean {
	private String openkey;
	private String enterpriseDepartName;

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public String getEnterpriseDepartName() {
		return enterpriseDepartName;
	}

	public void setEnterpriseDepartName(String enterpriseDepartName) {
		this.enterpriseDepartName = enterpriseDepartName;
	}

	@Override
	public String toString() {
		return "ReqAddDepartBean [openkey=" + openkey
				+ ", enterpriseDepartName=" + enterpriseDepartName + "]";
	}

}
