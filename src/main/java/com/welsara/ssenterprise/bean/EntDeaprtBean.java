/*
 * Serializable enterprise department record holding the department id and name, the owning
 * enterprise id, a status code and a user count, with plain accessors and a toString that lists
 * all five fields.
 */
package com.welsara.ssenterprise.bean;

import java.io.Serializable;

/**
 * 企业部门
 *
 */
@SuppressWarnings("serial")
public class EntDeaprtBean implements Serializable{
	/**
	 * The class declares no serialVersionUID, so Java derives one from the class shape, and adding
	 * or changing fields makes previously serialized instances fail to deserialize.
	 */
	private int enterprisedepartid;
	private String enterprisedepartname;
	private int enterpriseid;
	private int status;
	private int usercount;
	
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
	public int getEnterpriseid() {
		return enterpriseid;
	}
	public void setEnterpriseid(int enterpriseid) {
		this.enterpriseid = enterpriseid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getUsercount() {
		return usercount;
	}
	public void setUsercount(int usercount) {
		this.usercount = usercount;
	}
	@Override
	public String toString() {
		return "EntDeaprtBean [enterprisedepartid=" + enterprisedepartid
				+ ", enterprisedepartname=" + enterprisedepartname
				+ ", enterpriseid=" + enterpriseid + ", status=" + status
				+ ", usercount=" + usercount + "]";
	}
	
	
	
	
}
