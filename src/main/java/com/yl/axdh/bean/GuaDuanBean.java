/*
 * Stores one record whose fields all pass through StringUtils normalizing helpers on both set and
 * get, so callers read values in the helpers' normalized form rather than as raw input.
 */
package com.yl.axdh.bean;

import com.yl.axdh.utils.PhoneTypeUtils;
import com.yl.axdh.utils.StringUtils;

/**
 * 挂断电话
 */
public class GuaDuanBean {
	
	private String _id;
	/**
	 * 手机号
	 */
	private String phoneNum;
	
	private String duanLian;
	
	private String dateTime;

	private String sendNums;
	
	public String get_id() {
		return StringUtils.toModeString(_id);
	}

	public void set_id(String _id) {
		this._id =	StringUtils.toModeString(_id);
	}

	/**
	 * Formatting is applied on read: a non-empty normalized number goes through
	 * PhoneTypeUtils.geShiPhnoeNum, and the result is also written back into the field, so each
	 * call reformats the stored value.
	 */
	public String getPhoneNum() {
		phoneNum = StringUtils.toModeString(phoneNum);
		if(!StringUtils.isEmpty(phoneNum)){
			phoneNum = PhoneTypeUtils.geShiPhnoeNum(phoneNum);
		}
		return  phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		String phone = StringUtils.toModeString(phoneNum);
		if(!StringUtils.isEmpty(phone)){
			this.phoneNum = PhoneTypeUtils.geShiPhnoeNum(phone);
		}
		this.phoneNum =  phone;
	}

	public String getDuanLian() {
		return StringUtils.toModeString(duanLian);
	}

	public void setDuanLian(String duanLian) {
		this.duanLian = StringUtils.toModeString(duanLian);
	}

	public String getDateTime() {
		return StringUtils.toModeString(dateTime);
	}

	public void setDateTime(String dateTime) {
		this.dateTime = StringUtils.toModeString(dateTime);
	}

	/**
	 * sendNums stays a String but is passed through toModeInt on both set and get.
	 */
	public String getSendNums() {
		return	StringUtils.toModeInt(sendNums);
	}

	public void setSendNums(String sendNums) {
		this.sendNums =	StringUtils.toModeInt(sendNums);
	}

}
