/*
 * Describes one non-standard check item: its place in a tree of up to five node levels, the
 * standard value, the value the enterprise entered, the result string and its ordering numbers. It
 * is a plain holder. No method compares datavalue with datacriterion or derives tronumber, so
 * whoever fills the bean must keep those values consistent.
 */
package com.welsara.ssenterprise.bean;

public class UnstandardItems {
	private String countrycode; // 国标编号
	/**
	 * Stored as a String so it can hold either a number from 1 to 5 or text. Any conversion to a
	 * number happens outside this class.
	 */
	private String datacriterion; // 检测数据标准值（整型（1-5）或字符串（）
	private int dataid; // 检查记录表的id
	private String datavalue; // 企业填写的值
	private int islargetro; // 是否重大隐患
	/**
	 * nodei through nodeiiiii name the path from the top level down. Any level never set stays
	 * null, and toString prints it as "null".
	 */
	private String nodei; // 一级节点
	private String nodeii; // 二级节点
	private String nodeiii;
	private String nodeiiii;
	private String nodeiiiii;
	private int orderid; // 排序号
	/**
	 * Although callers need not send it, tableid is still returned by getTableid and printed by
	 * toString, and it reads 0 when not sent.
	 */
	private int tableid; // id 不用传
	/**
	 * troindex and orderid are separate ints. Setting one does not change the other, so each
	 * ordering must be filled on its own.
	 */
	private int troindex; // 1 2 不合格项顺序号
	private String tronumber; // 检测结果字符串（0、1、2、3）

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getDatacriterion() {
		return datacriterion;
	}

	public void setDatacriterion(String datacriterion) {
		this.datacriterion = datacriterion;
	}

	public int getDataid() {
		return dataid;
	}

	public void setDataid(int dataid) {
		this.dataid = dataid;
	}

	public String getDatavalue() {
		return datavalue;
	}

	public void setDatavalue(String datavalue) {
		this.datavalue = datavalue;
	}

	public int getIslargetro() {
		return islargetro;
	}

	public void setIslargetro(int islargetro) {
		this.islargetro = islargetro;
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

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public int getTableid() {
		return tableid;
	}

	public void setTableid(int tableid) {
		this.tableid = tableid;
	}

	public int getTroindex() {
		return troindex;
	}

	public void setTroindex(int troindex) {
		this.troindex = troindex;
	}

	public String getTronumber() {
		return tronumber;
	}

	public void setTronumber(String tronumber) {
		this.tronumber = tronumber;
	}

	/**
	 * Prints all fourteen fields in declaration order. Unset strings show as "null" and unset ints
	 * as 0.
	 */
	@Override
	public String toString() {
		return "UnstandardItems [countrycode=" + countrycode + ", datacriterion=" + datacriterion + ", dataid="
				+ dataid + ", datavalue=" + datavalue + ", islargetro=" + islargetro + ", nodei=" + nodei + ", nodeii="
				+ nodeii + ", nodeiii=" + nodeiii + ", nodeiiii=" + nodeiiii + ", nodeiiiii=" + nodeiiiii + ", orderid="
				+ orderid + ", tableid=" + tableid + ", troindex=" + troindex + ", tronumber=" + tronumber + "]";
	}
}
