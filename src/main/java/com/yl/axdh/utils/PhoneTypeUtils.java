/*
 * Normalizes a phone number by removing spaces, hyphens and one leading country prefix.
 */
package com.yl.axdh.utils;

/**
 * 电话号码格式化
 */
public class PhoneTypeUtils {

	/**
	 * 去掉空格、横线和 +86 / 0086 前缀，例如 "+86 138-0013-8000" 得到 "13800138000"
	 */
	public static String geShiPhnoeNum(String phoneNum) {
		// A null number throws NullPointerException. The prefix checks run after separators are
		// gone, so a spaced prefix is still caught.
		String num = phoneNum.replace(" ", "").replace("-", "");
		if (num.startsWith("+86"))
			num = num.substring(3);
		else if (num.startsWith("0086"))
			num = num.substring(4);
		return num;
	}
}
