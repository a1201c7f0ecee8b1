/*
 * Holds one entry of the trodelcaseinfo list in RegisterDangerBean: censorid and investigationid
 * ints, a float factbankroll, the Strings delcasereason, filldate and filler, and an int status,
 * each behind a plain getter and setter. toString prints all seven fields, and the toString of
 * RegisterDangerBean relies on it when printing that list.
 */
package com.welsara.ssenterprise.bean;

public class ScaleCaseInfo {
	private int censorid;  //排除隐患id
	private String delcasereason; 
	/**
	 * factbankroll is a float, so values are kept in binary floating point and some decimals
	 * round; 0.1f prints as 0.1 but is not exactly one tenth.
	 */
	private float factbankroll;  
	private String filldate; 
	private String filler;
	private int investigationid; //隐患id
	private int status;
	
	public int getCensorid() {
		return censorid;
	}
	public void setCensorid(int censorid) {
		this.censorid = censorid;
	}
	public String getDelcasereason() {
		return delcasereason;
	}
	public void setDelcasereason(String delcasereason) {
		this.delcasereason = delcasereason;
	}
	public float getFactbankroll() {
		return factbankroll;
	}
	public void setFactbankroll(float factbankroll) {
		this.factbankroll = factbankroll;
	}
	public String getFilldate() {
		return filldate;
	}
	public void setFilldate(String filldate) {
		this.filldate = filldate;
	}
	public String getFiller() {
		return filler;
	}
	public void setFiller(String filler) {
		this.filler = filler;
	}
	public int getInvestigationid() {
		return investigationid;
	}
	public void setInvestigationid(int investigationid) {
		this.investigationid = investigationid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "ScaleCaseInfo [censorid=" + censorid + ", delcasereason="
				+ delcasereason + ", factbankroll=" + factbankroll
				+ ", filldate=" + filldate + ", filler=" + filler
				+ ", investigationid=" + investigationid + ", status=" + status
				+ "]";
	}

	
	
	

}
