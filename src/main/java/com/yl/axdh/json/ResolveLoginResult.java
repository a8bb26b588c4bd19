/*
 * Turns the data text of a login reply into a UserInfo, using optString so that missing keys
 * become empty strings rather than errors.
 */
package com.yl.axdh.json;

import android.util.Log;

import com.yl.axdh.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析登录返回的用户数据
 */
public class ResolveLoginResult {

	/**
	 * data: {"userId","userPhone","nickName","headImg","leftTime"(剩余通话秒数),"appKey","appSecret"}。
	 * 数据不是JSON时返回null。
	 */
	public static UserInfo resolveLoginResult(String data) {
		try {
			JSONObject json = new JSONObject(data);
			UserInfo user = new UserInfo();
			user.setUserId(json.optString("userId"));
			user.setPhoneNumber(json.optString("userPhone"));
			user.setNickName(json.optString("nickName"));
			user.setHeadImg(json.optString("headImg"));
			// When leftTime is absent the remaining call time is stored as "0", not as an empty
			// string.
			user.setLongtime(json.optString("leftTime", "0"));
			user.setAppKey(json.optString("appKey"));
			user.setAppSecret(json.optString("appSecret"));
			return user;
		} catch (JSONException e) {
			Log.e("ResolveLoginResult", "登录数据格式错误：" + data, e);
			return null;
		}
	}
}
