/*
 * Carries an openkey with two int values, censorshipid and type, through plain getters and
 * setters; unset ints read as 0, so a caller cannot tell a missing type from 0.
 */
package com.welsara.ssenterprise.bean;

public class ReqConfrimInspeBean {
	private String openkey;
	private int censorshipid;
	private int type;

	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public int getCensorshipid() {
		return censorshipid;
	}

	public void setCensorshipid(int censorshipid) {
		this.censorshipid = censorshipid;
	}

	@Override
	public String toString() {
		return "ReqConfrimInspeBean [openkey=" + openkey + ", censorshipid="
				+ censorshipid + ", type=" + type + "]";
	}

	

	

}
