/*
 * Holds thirteen public String fields, read and written directly, and prints all of them in
 * toString. Counts such as death_number, minor_number and seri_inju_number are Strings here,
 * whereas Shiguquest keeps them as ints, so moving values between the two needs parsing.
 */
package com.welsara.ssenterprise.bean;

public class ShiguBean {

	public String acc_title;
	public String acc_desc;
	public String acc_time;
	public String accgradename;
	public String acccategoryname;
	public String casualtyid;
	public String death_number;
	public String minor_number;
	public String seri_inju_number;
	public String update_time;
	public String updator;
	public String creator;
	public String create_time;;
	
	
	@Override
	public String toString() {
		return "ShiguBean [acc_title=" + acc_title + ", acc_desc=" + acc_desc
				+ ", acc_time=" + acc_time + ", accgradename=" + accgradename
				+ ", acccategoryname=" + acccategoryname + ", casualtyid="
				+ casualtyid + ", death_number=" + death_number
				+ ", minor_number=" + minor_number + ", seri_inju_number="
				+ seri_inju_number + ", update_time=" + update_time
				+ ", updator=" + updator + ", creator=" + creator
				+ ", create_time=" + create_time + "]";
	}
	
	
	
	
	
}
