/*
 * Holds one entry of the orgCheckRecord list in RegisterDangerBean as private fields behind plain
 * getters and setters: int ids departcheckid, enterpriseid, censorshipid and departid, an int
 * type, and Strings such as departname, username, question, checkname and two dates. toString
 * prints all eleven fields, and the toString of RegisterDangerBean uses it when printing that
 * list.
 */
package com.welsara.ssenterprise.bean;

public class SiteInfoBean {

	/**
	 * departcheckid, censorshipid, enterpriseid and departid are primitive ints, so a bean built
	 * without them reports 0 for each rather than null.
	 */
	private int departcheckid;
	private String departname;
	private String username;
	/**
	 * finddate and currentdate are separate raw Strings; nothing here parses them or checks their
	 * order.
	 */
	private String finddate;
	private int type;
	private String question;
	private String currentdate;
	private int enterpriseid;
	private int censorshipid;
	private int departid;
	private String checkname;
	public int getDepartcheckid() {
		return departcheckid;
	}
	public void setDepartcheckid(int departcheckid) {
		this.departcheckid = departcheckid;
	}
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getFinddate() {
		return finddate;
	}
	public void setFinddate(String finddate) {
		this.finddate = finddate;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	
	
	public String getCurrentdate() {
		return currentdate;
	}
	public void setCurrentdate(String currentdate) {
		this.currentdate = currentdate;
	}
	public int getEnterpriseid() {
		return enterpriseid;
	}
	public void setEnterpriseid(int enterpriseid) {
		this.enterpriseid = enterpriseid;
	}
	public int getCensorshipid() {
		return censorshipid;
	}
	public void setCensorshipid(int censorshipid) {
		this.censorshipid = censorshipid;
	}
	public int getDepartid() {
		return departid;
	}
	public void setDepartid(int departid) {
		this.departid = departid;
	}
	public String getCheckname() {
		return checkname;
	}
	public void setCheckname(String checkname) {
		this.checkname = checkname;
	}
	
	@Override
	public String toString() {
		return "SiteInfoBean [departcheckid=" + departcheckid + ", departname="
				+ departname + ", username=" + username + ", finddate="
				+ finddate + ", type=" + type + ", question=" + question
				+ ", currentdate=" + currentdate + ", enterpriseid="
				+ enterpriseid + ", censorshipid=" + censorshipid
				+ ", departid=" + departid + ", checkname=" + checkname + "]";
	}
	
	
	
	
}
