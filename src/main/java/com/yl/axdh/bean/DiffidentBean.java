/*
 * Holds five string fields of one record, with plain get and set methods and no checks, so each
 * field is null until set; because it is Serializable, an instance can be put into an Intent or
 * Bundle as an extra.
 */
package com.yl.axdh.bean;

import java.io.Serializable;

/**
 * 隐号返回数据
 *
 */
public class DiffidentBean implements Serializable{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String diffidentId;
	private String diffidentNumber;
	private String phoneNumber;
	private String switchStatus;
	private String registerTime;
	
	public String getDiffidentId() {
		return diffidentId;
	}
	public void setDiffidentId(String diffidentId) {
		this.diffidentId = diffidentId;
	}
	public String getDiffidentNumber() {
		return diffidentNumber;
	}
	public void setDiffidentNumber(String diffidentNumber) {
		this.diffidentNumber = diffidentNumber;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getSwitchStatus() {
		return switchStatus;
	}
	public void setSwitchStatus(String switchStatus) {
		this.switchStatus = switchStatus;
	}
	public String getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
}
