/*
 * Holds public String fields plus an int isRemove, read and written directly with no accessors,
 * and toString prints all seventeen. Ids such as safecheckid, userid, enterpriseid and
 * enterpriseDepartId are Strings here, unlike the int ids in the request beans.
 */
package com.welsara.ssenterprise.bean;

import java.io.Serializable;

public class SafeCheckLogBean implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization accept stored instances after compatible
	 * edits to the class, as long as this value is left unchanged.
	 */
	private static final long serialVersionUID = -3721742275685578652L;
	public String checkdate;
	public String checkper;
	public String checkplace;
	public String checkpro;
	
	public String means;
	public String nodispose;
	public String nostandard;
	public String questions;
	public String safecheckid;

	public String typename;//类型名称
	public String status ; // 安全日志状态
	public String tabledataid;
	public String userid;
	public String enterpriseDepartId;
	public String enterpriseid;
	public String type;
	public int isRemove;
	
	@Override
	public String toString() {
		return "SafeCheckLogBean [checkdate=" + checkdate + ", checkper="
				+ checkper + ", checkplace=" + checkplace + ", checkpro="
				+ checkpro + ", means=" + means + ", nodispose=" + nodispose
				+ ", nostandard=" + nostandard + ", questions=" + questions
				+ ", safecheckid=" + safecheckid + ", typename=" + typename
				+ ", status=" + status + ", tabledataid=" + tabledataid
				+ ", userid=" + userid + ", enterpriseDepartId="
				+ enterpriseDepartId + ", enterpriseid=" + enterpriseid
				+ ", type=" + type + ", isRemove=" + isRemove + "]";
	}

	
	
	
}
