/*
 * Holds public fields read and written directly, with no toString; casualtyid (a String) and
 * casualtyId (an int) are two separate fields that differ only in case.
 */
package com.welsara.ssenterprise.bean;

public class Shiguquest {
	
	public String openkey;
	public int start;
	public String casualtyid;
	public String acctime;
	public int departid;
	public int acc_grade;
	public int acc_category;
	public int death_number;
	public int seri_inju_number;
	public int minor_number;
	public String acc_title;
	public String acc_desc;
	public String creator;
	public String createtime;
	public String updator;
	public String updatetime;
	public int casualtyId;
}
