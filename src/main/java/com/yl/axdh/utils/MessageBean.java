/*
 * Holds one pushed message, with a getter and a setter per field and no logic of its own; values
 * are stored as given.
 */
package com.yl.axdh.utils;

/**
 * One row of table if_message (pushed messages).
 */
public class MessageBean {

	private int id; // _id
	private String mid; // 消息id
	private String title; // 标题
	/**
	 * Kept as text, unlike the Date in SubjectBean, so nothing is parsed here.
	 */
	private String datecreated; // 创建时间
	private String content; // 内容
	private String senderphone; // 发送者手机号
	/**
	 * Status is a string, so code checking for the read value "1" must compare with equals.
	 */
	private String status; // 状态 1:已读
	private String packagename; // 包名
	/**
	 * Package name and parameter are carried as plain strings; this class neither checks nor
	 * interprets them.
	 */
	private String parameter; // 参数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDatecreated() {
		return datecreated;
	}

	public void setDatecreated(String datecreated) {
		this.datecreated = datecreated;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSenderphone() {
		return senderphone;
	}

	public void setSenderphone(String senderphone) {
		this.senderphone = senderphone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
}
