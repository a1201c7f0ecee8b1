/*
 * Carries an openkey, an int investigationid and three Strings: delcasereason, filler and
 * filldatetime. ReqScaleCaseBean holds these same five fields plus isexistimage and fileids, so
 * the two stay in step only if a field renamed or added in one is changed in the other by hand.
 * filldatetime is a raw String that nothing here parses.
 */
package com.welsara.ssenterprise.bean;

public class ReqEliminateBean {
	private String openkey;
	private int investigationid;
	private String delcasereason;
	private String filler;
	private String filldatetime;
	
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
	@Override
	public String toString() {
		return "ReqEliminateBean [openkey=" + openkey + ", investigationid="
				+ investigationid + ", delcasereason=" + delcasereason
				+ ", filler=" + filler + ", filldatetime=" + filldatetime + "]";
	}
	
	
	

}
