/*
 * Department entry that holds both the id and the name as Strings. It is built empty or from an
 * id-name pair, and toString shows both.
 */
package com.welsara.ssenterprise.bean;

/**
 * 企业部门
 *
 */
public class EntDeaprItemBean {
	private String enterpriseDepartId;
	private String enterpriseDepartName;

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public EntDeaprItemBean() {
	}
	
	/**
	 * Stores id and name as given, in that order, without checking them.
	 */
	public EntDeaprItemBean(String id, String name){
		this.enterpriseDepartId = id;
		this.enterpriseDepartName = name;
	}

	public String getEnterpriseDepartId() {
		return enterpriseDepartId;
	}

	public void setEnterpriseDepartId(String enterpriseDepartId) {
		this.enterpriseDepartId = enterpriseDepartId;
	}

	public String getEnterpriseDepartName() {
		return enterpriseDepartName;
	}

	public void setEnterpriseDepartName(String enterpriseDepartName) {
		this.enterpriseDepartName = enterpriseDepartName;
	}

	@Override
	public String toString() {
		return "EntDeaprItemBean [enterpriseDepartId=" + enterpriseDepartId
				+ ", enterpriseDepartName=" + enterpriseDepartName + "]";
	}

}
