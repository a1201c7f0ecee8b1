/*
 * Holds one detail row: text content and type, five node strings, a data criterion, a data value
 * as a string, and an integer check value. It has only getters, setters and a toString that prints
 * every field.
 */
package com.welsara.ssenterprise.bean;

public class RandomInsDetailsBean {

	private String troublecontent ;
	private String troubletype ; 
	/**
	 * The five node fields are independent strings, and nothing here requires them to be filled in
	 * order or consistently.
	 */
	private String nodei ; 
	private String nodeii ; 
	private String nodeiii ; 
	private String nodeiiii ; 
	private String nodeiiiii ; 
	private String datacriterion ;
	private String datavalue ;
	/**
	 * A primitive int, so an unset bean reports 0 rather than null, unlike the string fields.
	 */
	private int checkvalue ; 
	
	public String getDatavalue() {
		return datavalue;
	}
	public void setDatavalue(String datavalue) {
		this.datavalue = datavalue;
	}
	public String getTroublecontent() {
		return troublecontent;
	}
	public void setTroublecontent(String troublecontent) {
		this.troublecontent = troublecontent;
	}
	public String getTroubletype() {
		return troubletype;
	}
	public void setTroubletype(String troubletype) {
		this.troubletype = troubletype;
	}
	public String getNodei() {
		return nodei;
	}
	public void setNodei(String nodei) {
		this.nodei = nodei;
	}
	public String getNodeii() {
		return nodeii;
	}
	public void setNodeii(String nodeii) {
		this.nodeii = nodeii;
	}
	public String getNodeiii() {
		return nodeiii;
	}
	public void setNodeiii(String nodeiii) {
		this.nodeiii = nodeiii;
	}
	public String getNodeiiii() {
		return nodeiiii;
	}
	public void setNodeiiii(String nodeiiii) {
		this.nodeiiii = nodeiiii;
	}
	public String getNodeiiiii() {
		return nodeiiiii;
	}
	public void setNodeiiiii(String nodeiiiii) {
		this.nodeiiiii = nodeiiiii;
	}
	public String getDatacriterion() {
		return datacriterion;
	}
	public void setDatacriterion(String datacriterion) {
		this.datacriterion = datacriterion;
	}
	public int getCheckvalue() {
		return checkvalue;
	}
	public void setCheckvalue(int checkvalue) {
		this.checkvalue = checkvalue;
	}
	/**
	 * Prints all ten fields in declaration order, and null strings appear as the text null.
	 */
	@Override
	public String toString() {
		return "RandomInsDetailsBean [troublecontent=" + troublecontent + ", troubletype=" + troubletype + ", nodei="
				+ nodei + ", nodeii=" + nodeii + ", nodeiii=" + nodeiii + ", nodeiiii=" + nodeiiii + ", nodeiiiii="
				+ nodeiiiii + ", datacriterion=" + datacriterion + ", datavalue=" + datavalue + ", checkvalue="
				+ checkvalue + "]";
	}
	
	
}
