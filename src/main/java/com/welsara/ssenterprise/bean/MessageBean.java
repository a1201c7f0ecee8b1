/*
 * Holder for one message between a sender and an administrator receiver. The no-argument
 * constructor leaves every field at its default, null for strings and 0 for ints. The full
 * constructor sets every field except id. status, type and createTime keep the codes and text
 * format noted on the fields, stored as int and string rather than enums or dates.
 */
package com.welsara.ssenterprise.bean;

/**
 * 消息
 */
public class MessageBean {
	/**
	 * Set by neither constructor; it stays 0 until setId is called.
	 */
	private int id;
	private String receiverLoginname; // 接收人(管理员)登录名
	private String senderLoginname; // 发送人登录名
	private String receiverName; // 接收人(管理员)姓名
	private String senderName; // 发送人姓名
	private String content;
	private String createTime; // yyyy-MM-dd HH:mm:ss
	private int status; // 1未读 2已读
	private String title;
	private int type; // 1事故 2隐患 3/4/5检查
	private String openkey;

	/**
	 * Declaring the full constructor removes the implicit one, so this keeps a no-argument form
	 * available.
	 */
	public MessageBean() {
	}

	/**
	 * The argument order groups the pairs as receiver then sender, login names first and then
	 * display names. Swapping two adjacent strings still compiles, so callers must follow this
	 * order exactly.
	 */
	public MessageBean(String receiverLoginname, String senderLoginname, String receiverName, String senderName,
			String content, String createTime, int status, String title, int type, String openkey) {
		this.receiverLoginname = receiverLoginname;
		this.senderLoginname = senderLoginname;
		this.receiverName = receiverName;
		this.senderName = senderName;
		this.content = content;
		this.createTime = createTime;
		this.status = status;
		this.title = title;
		this.type = type;
		this.openkey = openkey;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getReceiverLoginname() {
		return receiverLoginname;
	}

	public void setReceiverLoginname(String receiverLoginname) {
		this.receiverLoginname = receiverLoginname;
	}

	public String getSenderLoginname() {
		return senderLoginname;
	}

	public void setSenderLoginname(String senderLoginname) {
		this.senderLoginname = senderLoginname;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}
}
