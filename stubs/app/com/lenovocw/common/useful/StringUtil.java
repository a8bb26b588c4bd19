/* Stand-in for the lenovocw utility library: only the members this app calls. */
package com.lenovocw.common.useful;

public class StringUtil {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
