/*
 * Holds one non-conforming checklist item: whether it passed, the check date, a value, up to five
 * levels of node names, the reference basis, a major-hazard flag and number, a national code and a
 * value id. getNodeStr joins the node levels into one readable path.
 */
package com.welsara.ssenterprise.bean;

import android.text.TextUtils;

/**
 * 不符合条目列表
 *
 */
public class CUnstandardBean {
	private int qualifie;              // 该项是否合格（合格为1，否则为0）
	private String checkdate;          //  检查时间
	private String datavalue;
    private String nodei;              //  一级节点 
    private String nodeii;              // 二级节点
    private String nodeiii;             // 三级节点
    private String nodeiiii;            // 四级节点
    private String nodeiiiii;           // 五级节点
    private String datacriterion;           // 参考依据
    private int islargetro;            // 是否重大隐患 1：是，0：否
    private String tronumber;           // 重大隐患编号
    private String countrycode;         // 该项国标节点号   
    private int datavalueid;
    
    public int getQualifie() {
		return qualifie;
	}
	public void setQualifie(int qualifie) {
		this.qualifie = qualifie;
	}
	public String getCheckdate() {
		return checkdate;
	}
	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}
	public String getDatavalue() {
		return datavalue;
	}
	public void setDatavalue(String datavalue) {
		this.datavalue = datavalue;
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
	
	/**
	 * The field is a primitive int, so this boxes on return and never yields null, and
	 * setIslargetro(null) throws NullPointerException on unboxing.
	 */
	public Integer getIslargetro() {
		return islargetro;
	}
	public void setIslargetro(Integer islargetro) {
		this.islargetro = islargetro;
	}
	public String getTronumber() {
		return tronumber;
	}
	public void setTronumber(String tronumber) {
		this.tronumber = tronumber;
	}
	public String getCountrycode() {
		return countrycode;
	}
	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}
	/**
	 * Boxes in the same way as getIslargetro, so an unset value reads 0, not null.
	 */
	public Integer getDatavalueid() {
		return datavalueid;
	}
	public void setDatavalueid(Integer datavalueid) {
		this.datavalueid = datavalueid;
	}
	
	/**
	 * Builds a dash-joined path from the top level down and stops at the first null or empty
	 * level, so later levels are dropped even if they are set. Example: nodei="A", nodeii="B",
	 * nodeiii="", nodeiiii="D" gives "A-B", and an empty nodei gives "".
	 */
	public String getNodeStr(){
		String str = "";
		if (!TextUtils.isEmpty(nodei)){
			str += nodei;
			if (!TextUtils.isEmpty(nodeii)){
				str += "-" + nodeii;
				if (!TextUtils.isEmpty(nodeiii)){
					str += "-" + nodeiii;
					if (!TextUtils.isEmpty(nodeiiii)){
						str += "-" + nodeiiii;
						if (!TextUtils.isEmpty(nodeiiiii)){
							str += "-" + nodeiiiii;
						}
					}
				}
			}
		}
		return str;
	}
	
	/**
	 * Lists every field, including the raw node levels rather than the joined path.
	 */
	@Override
	public String toString() {
		return "CUnstandardBean [qualifie=" + qualifie + ", checkdate="
				+ checkdate + ", datavalue=" + datavalue + ", nodei="
				+ nodei + ", nodeii=" + nodeii + ", nodeiii=" + nodeiii
				+ ", nodeiiii=" + nodeiiii + ", nodeiiiii=" + nodeiiiii
				+ ", datacriterion=" + datacriterion + ", islargetro="
				+ islargetro + ", tronumber=" + tronumber + ", countrycode="
				+ countrycode + ", datavalueid=" + datavalueid + "]";
	}
	
	
    
    
}
