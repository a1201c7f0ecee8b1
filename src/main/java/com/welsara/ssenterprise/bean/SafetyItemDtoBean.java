/*
 * Holds public String fields, including five values nodei through nodeiiiii, read and written
 * directly; toString prints the node fields first, then the data and status values.
 */
package com.welsara.ssenterprise.bean;

import java.io.Serializable;

public class SafetyItemDtoBean implements Serializable {

	/**
	 * serialVersionUID is fixed at 1L, so serialized forms stay compatible only while this value
	 * is not changed.
	 */
	private static final long serialVersionUID = 1L;

	public String datacriterion;
	public String datavalue;
	public String datavalueid;

	public String nodei;
	public String nodeii;
	public String nodeiii;
	public String nodeiiii;
	public String nodeiiiii;
	public String status;
	public String statusstr;
	public String cycle;
	
	
	
	
	@Override
	public String toString() {
		return "SafetyItemDtoBean [nodei=" + nodei + ", nodeii=" + nodeii
				+ ", nodeiii=" + nodeiii + ", nodeiiii=" + nodeiiii
				+ ", nodeiiiii=" + nodeiiiii + ", datavalue=" + datavalue
				+ ", datacriterion=" + datacriterion + ", datavalueid="
				+ datavalueid + ", status=" + status + ", statusstr="
				+ statusstr + ", cycle=" + cycle + "]";
	}
}
