/*
 * Checks whether a number fits a callable domestic pattern, after separators and the country
 * prefix are removed.
 */
package com.yl.axdh.utils;

/**
 * 号码判断
 */
public class PhoneNumUtil {

	/**
	 * 免费电话能否呼叫该号码：11位手机号（1开头）或带区号的固话（0开头，共10~12位）；
	 * 空格、横线和 +86/0086 前缀不影响判断
	 */
	public static boolean canCall(String number) {
		String num = number.replaceAll("[\\s-]", "").replaceFirst("^(\\+86|0086)", "");
		return num.matches("1\\d{10}") || num.matches("0[1-9]\\d{8,10}");
	}
}
