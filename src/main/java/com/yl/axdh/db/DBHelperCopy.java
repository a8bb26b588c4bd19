/*
 * Loads the whole phone_address.txt asset into a prefix-to-location map when constructed, then
 * answers every lookup from memory. getAddress normalizes the number with PhoneTypeUtils, then
 * keys mobile numbers starting with 1 by their first seven digits and numbers starting with 0 by a
 * four-digit area code, then a three-digit one.
 */
package com.yl.axdh.db;

import android.content.Context;

import com.yl.axdh.utils.PhoneTypeUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 号码归属地查询。数据在 assets/phone_address.txt，每行 "前缀,省 市 运营商"：
 * 手机号按前7位查，固话按4位或3位区号查。
 */
public class DBHelperCopy {

	private static final String FILE_NAME = "phone_address.txt";

	private Map<String, String> addressMap = new HashMap<String, String>();

	public DBHelperCopy(Context context) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open(FILE_NAME), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int index = line.indexOf(',');
				// Lines starting with # are skipped, as are lines with no comma or with a comma in
				// the first position; a repeated prefix keeps the value from the last such line.
				if (!line.startsWith("#") && index > 0) {
					addressMap.put(line.substring(0, index), line.substring(index + 1));
				}
			}
		} catch (Exception e) {
			// A read failure keeps whatever lines were loaded before it, so missing prefixes
			// simply look up as "".
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 返回 "省 市 运营商"，查不到或号码为空时返回 ""
	 */
	public String getAddress(String number) {
		if (number == null)
			return "";
		String num = PhoneTypeUtils.geShiPhnoeNum(number);
		String result = null;
		if (num.startsWith("1") && num.length() >= 7) {
			result = addressMap.get(num.substring(0, 7));
		} else if (num.startsWith("0") && num.length() >= 4) {
			// Four digits are tried first, so a number starting 0755 matches its own code; a
			// three-digit code such as 010 only matches on the fallback.
			result = addressMap.get(num.substring(0, 4));
			if (result == null)
				result = addressMap.get(num.substring(0, 3));
		}
		return result == null ? "" : result;
	}
}
