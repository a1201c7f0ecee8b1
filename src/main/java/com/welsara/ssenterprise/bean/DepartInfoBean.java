/*
 * Pairs an enterprise department's int id with its name. The accessors store and return values
 * unchanged, an unset id reads 0, and toString prints both fields.
 */
package com.welsara.ssenterprise.bean;

/**
 * 企业部门
 *
 */
public class DepartInfoBean {
    private int enterprisedepartid;    // 企业部门Id
    private String enterprisedepartname;   // 企业部门名称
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
	@Override
	public String toString() {
		return "DepartInfoBean [enterprisedepartid=" + enterprisedepartid
				+ ", enterprisedepartname=" + enterprisedepartname + "]";
	}
   
    
    
}
