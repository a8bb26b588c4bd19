package com.tellenor.util;

import com.tellenor.model.PinyinUnit;

import java.util.List;

/**
 * T9 search on pinyin units: the digits must be typed by consecutive units, each one by a prefix
 * of one of its readings ("97" or "942647" for 张三 = zhang san); the first unit may be any.
 */
public class T9MatchPinyinUnits {

	/** digit of each letter a..z on a phone keypad */
	private static final String T9_KEYS = "22233344455566677778889999";

	/**
	 * On a match, the matched part of baseData is put into chineseKeyWord and true is returned.
	 */
	public static boolean matchPinyinUnits(List<PinyinUnit> pinyinUnits, String baseData, String search,
			StringBuffer chineseKeyWord) {
		if (pinyinUnits == null || baseData == null || search == null || search.length() == 0) {
			return false;
		}
		for (int i = 0; i < pinyinUnits.size(); i++) {
			int end = match(pinyinUnits, i, search, 0);
			if (end >= 0) {
				chineseKeyWord.delete(0, chineseKeyWord.length());
				chineseKeyWord.append(baseData, pinyinUnits.get(i).getStartPosition(), end);
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches search from pos on, starting at unit index. Returns the end index in the name of
	 * the matched text, or -1.
	 */
	private static int match(List<PinyinUnit> units, int index, String search, int pos) {
		PinyinUnit unit = units.get(index);
		for (String reading : unit.getPinyins()) {
			String digits = toT9(reading);
			int common = 0;
			while (common < digits.length() && pos + common < search.length()
					&& digits.charAt(common) == search.charAt(pos + common)) {
				common++;
			}
			for (int k = common; k > 0; k--) {
				int end = unit.getStartPosition() + (unit.isPinyin() ? 1 : k);
				if (pos + k == search.length()) {
					return end;
				}
				if (index + 1 < units.size()) {
					int next = match(units, index + 1, search, pos + k);
					if (next >= 0) {
						return next;
					}
				}
			}
		}
		return -1;
	}

	/** Letters become their key digits; other characters stay as they are. */
	private static String toT9(String text) {
		StringBuilder digits = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = Character.toLowerCase(text.charAt(i));
			digits.append(ch >= 'a' && ch <= 'z' ? T9_KEYS.charAt(ch - 'a') : ch);
		}
		return digits.toString();
	}
}
