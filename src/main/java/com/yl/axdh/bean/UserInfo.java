/*
 * Mutable holder for the logged-in user, filled by ResolveLoginResult from the login reply and
 * shown by MenuFragment; every field is a String, including the remaining call seconds and the
 * login status flag.
 */
package com.yl.axdh.bean;

/**
 * 登录用户信息（表AX_USER_INFO的一行）
 */
public class UserInfo {

	private String userId;// 用户ID
	private String phoneNumber;// 用户手机号
	private String nickName;// 用户昵称
	private String headImg;// 用户头像地址
	/**
	 * Kept as text; ResolveLoginResult stores "0" here when the reply has no leftTime key.
	 */
	private String longtime;// 剩余通话时长（秒）
	private String loginOutStatus;// 登录状态：0已登录，1已退出
	private String registerTime;// 注册时间
	/**
	 * appKey and appSecret are copied from the login reply's fields of the same names.
	 */
	private String appKey;
	private String appSecret;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * MenuFragment replaces this with the uploaded picture address when its handler gets message
	 * 7.
	 */
	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getLongtime() {
		return longtime;
	}

	public void setLongtime(String longtime) {
		this.longtime = longtime;
	}

	public String getLoginOutStatus() {
		return loginOutStatus;
	}

	public void setLoginOutStatus(String loginOutStatus) {
		this.loginOutStatus = loginOutStatus;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
