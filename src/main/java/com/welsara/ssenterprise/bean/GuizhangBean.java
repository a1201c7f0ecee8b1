/*
 * Holder for one rules category; its fields are public, and only id and name have getters.
 */
package com.welsara.ssenterprise.bean;

/**
 * 规章制度分类
 */
public class GuizhangBean {
	public String id;
	public String name;
	public int count; // 大于0为已完成
	public String value; // 分类类型 mappingtype

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
