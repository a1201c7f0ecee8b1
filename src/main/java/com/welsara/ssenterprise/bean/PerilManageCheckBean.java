/*
 * Holds three text fields of a comment record: name, department and data criterion. They are set
 * through the constructor or the setters with no validation, and any field left unset stays null.
 */
package com.welsara.ssenterprise.bean;

public class PerilManageCheckBean {

	private String commentsName ;
	private String commentsDepart ;
	private String commentsDatacriterion ;
	
	public PerilManageCheckBean() {
		
	}
	
	/**
	 * Arguments go, in order, to commentsName, commentsDepart and commentsDatacriterion; the
	 * lowercase parameter names do not affect this mapping.
	 */
	public PerilManageCheckBean(String commentsname, String commentsdepart, String commentsdatacriterion) {
		this.commentsName = commentsname ;
		this.commentsDepart = commentsdepart ;
		this.commentsDatacriterion = commentsdatacriterion ;
	}

	public String getCommentsName() {
		return commentsName;
	}

	public void setCommentsName(String commentsName) {
		this.commentsName = commentsName;
	}

	public String getCommentsDepart() {
		return commentsDepart;
	}

	public void setCommentsDepart(String commentsDepart) {
		this.commentsDepart = commentsDepart;
	}

	public String getCommentsDatacriterion() {
		return commentsDatacriterion;
	}

	public void setCommentsDatacriterion(String commentsDatacriterion) {
		this.commentsDatacriterion = commentsDatacriterion;
	}
	
	
	
}
