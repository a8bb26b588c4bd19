/*
 * Holds one call-log entry as plain fields filled through setters; time and duration are kept as
 * text in the forms noted on their fields.
 */
package com.yl.axdh.bean;

/**
 * 一条通话记录（系统 CallLog.Calls）
 */
public class ContactCallLog {

	/**
	 * Row id of the entry, kept as a string.
	 */
	private String callLogId;
	/** 通讯录中缓存的姓名，陌生号码为空 */
	private String name;
	private String number;
	/** 1 来电，2 去电 */
	private int callType;
	/** yyyy-MM-dd HH:mm:ss */
	private String callTime;
	/** 通话秒数 */
	private String callDuration;

	public String getCallLogId() {
		return callLogId;
	}

	public void setCallLogId(String callLogId) {
		this.callLogId = callLogId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public void setCallDuration(String callDuration) {
		this.callDuration = callDuration;
	}
}
