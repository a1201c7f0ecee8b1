package com.welsara.ssenterprise.bean;

/**
 * Public-field holder; any of the three values is null until assigned.
 */
public class CheckForUserXListBean {
	public String resouce;//来源，不显示

	public String name;//清单名称

	public String id;//标准id
}
