/*
 * Carries an openkey, an int enterprisedepartid, an int start and userids; userids is a single
 * String rather than a collection, so any grouping of ids inside it is left to the code that sets
 * and reads it. Setters store values unchecked and toString prints all four fields.
 */
package com.welsara.ssenterprise.bean;

public class ReqDepartMemberBean {
	private String openkey;
	private int enterprisedepartid;
	private String userids;
	private int start;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public int getEnterprisedepartid() {
		return enterprisedepartid;
	}

	public void setEnterprisedepartid(int enterprisedepartid) {
		this.enterprisedepartid = enterprisedepartid;
	}

	public String getUserids() {
		return userids;
	}

	public void setUserids(String userids) {
		this.userids = userids;
	}

	@Override
	public String toString() {
		return "ReqDepartMemberBean [openkey=" + openkey
				+ ", enterprisedepartid=" + enterprisedepartid + ", userids="
				+ userids + ", start=" + start + "]";
	}

}
