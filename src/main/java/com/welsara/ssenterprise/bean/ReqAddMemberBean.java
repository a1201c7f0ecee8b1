/*
 * Holds only a private openkey, with no getter, setter or constructor.
 */
package com.welsara.ssenterprise.bean;

/**
 * 部门添加成员
 *
 */
public class ReqAddMemberBean {
	private String openkey;

}
