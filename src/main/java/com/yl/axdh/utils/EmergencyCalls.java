/*
 * Decides from a fixed set whether a dialled number is one of the listed emergency or service
 * numbers.
 */
package com.yl.axdh.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 紧急号码及特殊服务号码（只能普通拨号）
 */
public class EmergencyCalls {

	private static final Set<String> NUMBERS = new HashSet<String>(Arrays.asList(
			// 紧急号码
			"110", "119", "120", "122", "112", "999", "911", "12110", "12395",
			// 运营商及公共服务号码
			"114", "10086", "10010", "10000", "12315", "12345", "12306"));

	/**
	 * 去掉空格和横线后是否为上述号码
	 */
	public static boolean isEmergencyCalls(String number) {
		// Only whitespace and dashes are removed, so "1-1-0" matches but "+86110" does not; a null
		// number throws NullPointerException.
		return NUMBERS.contains(number.replaceAll("[\\s-]", ""));
	}
}
