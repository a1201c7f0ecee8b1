/*
 * Request body built from an openkey plus optional paging. start and limit are Integer rather than
 * int, so unset means null instead of 0.
 */
package com.welsara.ssenterprise.bean;

/**
 * 带 openkey 的请求参数；start、limit 未设置时不写入 JSON，只传 openkey
 */
public class ReqWithOpenKeyBean {
	private String openkey;
	private Integer start;
	private Integer limit;

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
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
