/*
 * Holds a serializable record whose identity, for equals and hashCode, is promname, promtpye and
 * doannual only; openkey, promtid and status are carried but ignored for equality.
 */
package com.welsara.ssenterprise.bean;

import java.io.Serializable;

public class ProductionBean implements Serializable  {
	
	private String openkey; //	企业号
	private long doannual;//	年份
	private String promname;
	private int promtid;
	private int promtpye;
	private int status;
	
	
	public String getOpenkey() {
		return openkey;
	}
	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}
	public long getDoannual() {
		return doannual;
	}
	public void setDoannual(long doannual) {
		this.doannual = doannual;
	}
	public String getPromname() {
		return promname;
	}
	public void setPromname(String promname) {
		this.promname = promname;
	}
	public int getPromtid() {
		return promtid;
	}
	public void setPromtid(int promtid) {
		this.promtid = promtid;
	}
	public int getPromtpye() {
		return promtpye;
	}
	public void setPromtpye(int promtpye) {
		this.promtpye = promtpye;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	
	/**
	 * Two beans are equal when promname, promtpye and doannual match, whatever their openkey,
	 * promtid or status. A HashSet therefore rejects a second bean that differs only in status.
	 */
	@Override
	public boolean equals(Object obj) {

		boolean result=false;
		if(obj==null)
		{
			return result;
		}else if (obj instanceof ProductionBean) {
			
			ProductionBean bean=(ProductionBean)obj;
			if(bean.getPromname().equals(getPromname()) && bean.getPromtpye() == getPromtpye() && bean.getDoannual() == getDoannual())
			{
				result=true;	
			}
			else {
				result = false;
			}
		
		}
		return result;
	}
	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, and a null promname contributes 0.
		// Example: promname null, promtpye 2, doannual 2020 gives 31*(31*0+2) + 2020 = 62 + 2020 =
		// 2082, since 2020 has no high 32 bits to fold in.
		int h = promname == null ? 0 : promname.hashCode();
		return 31 * (31 * h + promtpye) + (int) (doannual ^ (doannual >>> 32));
	}
	@Override
	public String toString() {
		return "ProductionBean [openkey=" + openkey + ", doannual=" + doannual + ", promname=" + promname + ", promtid="
				+ promtid + ", promtpye=" + promtpye + ", status=" + status + "]";
	}
	
	
	
	
}
