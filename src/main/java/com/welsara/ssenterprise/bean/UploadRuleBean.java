/*
 * Carries one rule or regulation upload: the login token, the enterprise, the rule name and file
 * id, a memo, a status that marks the upload as new or modified, and the effective time in two
 * forms. Nothing here keeps effecttime and effectDate in step. Each is set separately and may
 * disagree.
 */
package com.welsara.ssenterprise.bean;

public class UploadRuleBean {

	private String openkey;// 登录标识
	private int enterpriseId;// 企业ID
	private String bylawName;// 规章制度的名称
	private int fileId;// 规章制度文件id
	private String memo;// 规章制度
	/**
	 * Because an int starts at 0, a bean never given a status reads as 0, the new-record code.
	 */
	private int status;// 0新添加 1修改
	private String mappingtype; 
	private String effecttime;
	/**
	 * effectDate is a long while effecttime is a String. This class does no conversion between
	 * them.
	 */
	private long effectDate; //规章开始生效时间

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public String getBylawName() {
		return bylawName;
	}

	public void setBylawName(String bylawName) {
		this.bylawName = bylawName;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(int enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public String getMappingtype() {
		return mappingtype;
	}

	public void setMappingtype(String mappingtype) {
		this.mappingtype = mappingtype;
	}

	public String getEffecttime() {
		return effecttime;
	}

	public void setEffecttime(String effecttime) {
		this.effecttime = effecttime;
	}

	public long getEffectDate() {
		return effectDate;
	}

	public void setEffectDate(long effectDate) {
		this.effectDate = effectDate;
	}

	/**
	 * Prints every field as held, openkey included, with null strings shown as "null".
	 */
	@Override
	public String toString() {
		return "UploadRuleBean [openkey=" + openkey + ", enterpriseId=" + enterpriseId + ", bylawName=" + bylawName
				+ ", fileId=" + fileId + ", memo=" + memo + ", status=" + status + ", mappingtype=" + mappingtype
				+ ", effecttime=" + effecttime + ", effectDate=" + effectDate + "]";
	}

}
