/*
 * Holds an inspection task record of four strings and four ints. They are exposed through getters
 * and setters and printed in full by toString.
 */
package com.welsara.ssenterprise.bean;

public class RandomInspectionBean {

	private String openkey ;
	private String leadership ;
	private String taskname ;
	private String checkdate ;
	/**
	 * The four int fields, checkid, surestatus, id and idtwo, default to 0 on a new bean, so a
	 * stored 0 cannot be told apart from a value never set.
	 */
	private int checkid ;
	private int surestatus ;
	private int id ; 
	private int idtwo ; 

	public int getIdtwo() {
		return idtwo;
	}
	public void setIdtwo(int idtwo) {
		this.idtwo = idtwo;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOpenkey() {
		return openkey;
	}
	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}
	public String getLeadership() {
		return leadership;
	}
	public void setLeadership(String leadership) {
		this.leadership = leadership;
	}
	public String getTaskname() {
		return taskname;
	}
	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}
	public String getCheckdate() {
		return checkdate;
	}
	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}
	public int getCheckid() {
		return checkid;
	}
	public void setCheckid(int checkid) {
		this.checkid = checkid;
	}
	public int getSurestatus() {
		return surestatus;
	}
	public void setSurestatus(int surestatus) {
		this.surestatus = surestatus;
	}
	/**
	 * Lists fields in declaration order, so id and idtwo come last even though their accessors are
	 * declared first.
	 */
	@Override
	public String toString() {
		return "RandomInspectionBean [openkey=" + openkey + ", leadership=" + leadership + ", taskname=" + taskname
				+ ", checkdate=" + checkdate + ", checkid=" + checkid + ", surestatus=" + surestatus + ", id=" + id
				+ ", idtwo=" + idtwo + "]";
	}
	
	
}
