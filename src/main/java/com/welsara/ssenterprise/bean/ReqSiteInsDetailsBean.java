/*
 * Carries an openkey and an int censorshipid, the same id type held by SiteInfoBean and
 * ReqConfrimInspeBean; toString prints both fields.
 */
package com.welsara.ssenterprise.bean;

public class ReqSiteInsDetailsBean {
	private String openkey;
	private int censorshipid;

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
		return "ReqSiteInsDetailsBean [openkey=" + openkey + ", censorshipid="
				+ censorshipid + "]";
	}

}
