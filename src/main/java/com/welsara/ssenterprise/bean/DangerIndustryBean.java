/*
 * Name and integer value of one industry option for a hazard; a plain holder with no logic.
 */
package com.welsara.ssenterprise.bean;

/**
 * 隐患所属行业
 */
public class DangerIndustryBean {
	private String name;
	private int value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
