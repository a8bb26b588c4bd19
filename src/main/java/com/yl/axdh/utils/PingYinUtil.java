/*
 * Converts Chinese text to pinyin with pinyin4j, one character at a time, and keeps characters
 * that have no reading unchanged. Both public methods share convert and one static format, set
 * once in the static block to lowercase without tones. For a character with several readings only
 * the first is used, so the result can differ from the reading in context.
 */
package com.yl.axdh.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调），非汉字原样保留
 */
public class PingYinUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 女 gives nv.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 全拼，如 "张三" 得 "zhangsan"
	 */
	public static String getPingYin(String src) {
		return convert(src, false);
	}

	/**
	 * 简拼（每个汉字拼音的首字母），如 "张三" 得 "zs"
	 */
	public static String getFirstSpell(String src) {
		return convert(src, true);
	}

	private static String convert(String src, boolean firstOnly) {
		StringBuilder sb = new StringBuilder();
		for (char ch : src.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A null or empty array means no pinyin exists, as for Latin letters or digits, so the
			// character is appended as is.
			if (pinyins != null && pinyins.length > 0) {
				sb.append(firstOnly ? pinyins[0].substring(0, 1) : pinyins[0]);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
