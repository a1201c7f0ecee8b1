/*
 * Carries an openkey, an int id and an int surestatus; the setters store values unchecked, so any
 * int, including 0 or a negative one, is accepted and echoed back by toString.
 */
package com.welsara.ssenterprise.bean;

public class ReqConfrimRandomInspeBean {
	private String openkey;
	private int id;
	private int surestatus;
	public String getOpenkey() {
		return openkey;
	}
	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSurestatus() {
		return surestatus;
	}
	public void setSurestatus(int surestatus) {
		this.surestatus = surestatus;
	}
	@Override
	public String toString() {
		return "ReqConfrimRandomInspeBean [openkey=" + openkey + ", id=" + id
				+ ", surestatus=" + surestatus + "]";
	}
	
	

}
