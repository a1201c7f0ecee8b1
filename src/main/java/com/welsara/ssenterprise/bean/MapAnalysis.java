/*
 * Single-field holder for the display text of one coded value, matching an inner object that
 * carries only val.
 */
package com.welsara.ssenterprise.bean;

/**
 * 编码值的显示文字，如 "investigationlevelinfo":{"val":"一般隐患"}
 */
public class MapAnalysis {
	private String val;

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	@Override
	public String toString() {
		return "MapAnalysis [val=" + val + "]";
	}
}
