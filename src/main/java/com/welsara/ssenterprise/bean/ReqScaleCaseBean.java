/*
 * Carries an openkey, an int investigationid, the Strings delcasereason, filler and filldatetime,
 * an int isexistimage and a fileids String, each through a plain getter and setter. Its first five
 * fields match ReqEliminateBean, and delcasereason, filler and investigationid also appear in
 * ScaleCaseInfo, where the date is kept as filldate instead.
 */
package com.welsara.ssenterprise.bean;

public class ReqScaleCaseBean {
	
	private String openkey;
	private int investigationid;
	private String delcasereason;
	private String filler;
	private String filldatetime;
	/**
	 * isexistimage and fileids are stored independently; nothing here makes one reflect the other,
	 * and isexistimage reads 0 when unset.
	 */
	private int isexistimage;
	private String fileids;	
	
	public String getOpenkey() {
		return openkey;
	}
	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}
	public int getInvestigationid() {
		return investigationid;
	}
	public void setInvestigationid(int investigationid) {
		this.investigationid = investigationid;
	}
	public String getDelcasereason() {
		return delcasereason;
	}
	public void setDelcasereason(String delcasereason) {
		this.delcasereason = delcasereason;
	}
	public String getFiller() {
		return filler;
	}
	public void setFiller(String filler) {
		this.filler = filler;
	}
	public String getFilldatetime() {
		return filldatetime;
	}
	public void setFilldatetime(String filldatetime) {
		this.filldatetime = filldatetime;
	}
	public int getIsexistimage() {
		return isexistimage;
	}
	public void setIsexistimage(int isexistimage) {
		this.isexistimage = isexistimage;
	}
	public String getFileids() {
		return fileids;
	}
	public void setFileids(String fileids) {
		this.fileids = fileids;
	}
	@Override
	public String toString() {
		return "ReqScaleCaseBean [openkey=" + openkey + ", investigationid="
				+ investigationid + ", delcasereason=" + delcasereason
				+ ", filler=" + filler + ", filldatetime=" + filldatetime
				+ ", isexistimage=" + isexistimage + ", fileids=" + fileids
				+ "]";
	}
	
	

}
