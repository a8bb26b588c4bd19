/*
 * String helpers that accept null: an emptiness test, null to empty, and number normalization
 * built on them.
 */
package com.yl.axdh.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null 转为 ""
	 */
	public static String toModeString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 数字字符串规整（去空格、去前导0），非数字返回 "0"
	 */
	public static String toModeInt(String str) {
		try {
			// For example " 007 " gives "7" and "-3" gives "-3", while "3.5" or a value beyond int
			// range gives "0".
			return String.valueOf(Integer.parseInt(toModeString(str).trim()));
		} catch (NumberFormatException e) {
			return "0";
		}
	}
}
