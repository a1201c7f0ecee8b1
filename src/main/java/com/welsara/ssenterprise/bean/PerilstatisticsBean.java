/*
 * Bundles a list of EntDepartInvBean, one EntInvBean and a list of EntUserInvBean. It has only the
 * default constructor, so all three start null until set.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

public class PerilstatisticsBean {

	private List<EntDepartInvBean> entDepartInvs ;
	private EntInvBean entInvs ;
	private List<EntUserInvBean> entUserInvs ;
	
	public EntInvBean getEntInvs() {
		return entInvs;
	}
	public void setEntInvs(EntInvBean entInvs) {
		this.entInvs = entInvs;
	}
	public List<EntUserInvBean> getEntUserInvs() {
		return entUserInvs;
	}
	public void setEntUserInvs(List<EntUserInvBean> entUserInvs) {
		this.entUserInvs = entUserInvs;
	}
	public List<EntDepartInvBean> getEntDepartInvs() {
		return entDepartInvs;
	}
	public void setEntDepartInvs(List<EntDepartInvBean> entDepartInvs) {
		this.entDepartInvs = entDepartInvs;
	}
	/**
	 * Prints entInvs, entUserInvs and then entDepartInvs, which is not declaration order, and
	 * relies on each element's own toString.
	 */
	@Override
	public String toString() {
		return "PerilstatisticsBean [entInvs=" + entInvs + ", entUserInvs=" + entUserInvs + ", entDepartInvs="
				+ entDepartInvs + "]";
	}
	
	
	
}
