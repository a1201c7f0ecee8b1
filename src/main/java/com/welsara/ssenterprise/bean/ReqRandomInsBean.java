/*
 * Request body for one random-inspection detail query. checkid is a primitive and is always
 * present, 0 if never set, while start and limit are boxed so they can stay null.
 */
package com.welsara.ssenterprise.bean;

/**
 * 双随机检查详情请求参数；start、limit 未设置时不写入 JSON
 */
public class ReqRandomInsBean {
	private String openkey;
	private int checkid;
	private Integer start;
	private Integer limit;

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public int getCheckid() {
		return checkid;
	}

	public void setCheckid(int checkid) {
		this.checkid = checkid;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}
}
