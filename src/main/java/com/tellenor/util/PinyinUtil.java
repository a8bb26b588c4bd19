/*
 * Turns a name into a list of PinyinUnit segments and derives a sort key from them.
 * chineseStringToPinyinUnit asks pinyin4j, through the shared FORMAT, for each character's
 * readings. A character with readings becomes its own unit, and other non-whitespace characters
 * gather into runs. getSortKey then walks those units in order, pairing each Chinese character
 * with its first reading.
 */
package com.tellenor.util;

import com.tellenor.model.PinyinUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.List;

/**
 * Splits a name into pinyin units and builds its pinyin sort key.
 */
public class PinyinUtil {

	/**
	 * Shared output format, set once in the static block below: lower case, no tone marks, and ü
	 * written as v.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Appends the units of chineseString to pinyinUnits: one per Chinese character (all its
	 * readings), one per run of other characters; whitespace only separates runs.
	 */
	public static void chineseStringToPinyinUnit(String chineseString, List<PinyinUnit> pinyinUnits) {
		if (chineseString == null || pinyinUnits == null) {
			return;
		}
		// Index where the current run of other characters began, or -1 while no run is open.
		int runStart = -1;
		for (int i = 0; i <= chineseString.length(); i++) {
			// One extra pass with a space past the end closes a run that reaches the end of the
			// string; for "Tom" the run is added only at i == 3.
			char ch = i < chineseString.length() ? chineseString.charAt(i) : ' ';
			String[] readings = toPinyins(ch);
			// pinyin4j returns null for characters it has no reading for, so the readings alone
			// decide the unit kind.
			boolean chinese = readings != null && readings.length > 0;
			if (runStart >= 0 && (chinese || Character.isWhitespace(ch))) {
				String run = chineseString.substring(runStart, i);
				PinyinUnit unit = new PinyinUnit(false, run, runStart);
				unit.getPinyins().add(run.toLowerCase());
				pinyinUnits.add(unit);
				runStart = -1;
			}
			if (chinese) {
				PinyinUnit unit = new PinyinUnit(true, String.valueOf(ch), i);
				for (String reading : readings) {
					// Without tones, readings that differ only by tone become equal, so duplicates
					// are dropped here.
					if (!unit.getPinyins().contains(reading)) {
						unit.getPinyins().add(reading);
					}
				}
				pinyinUnits.add(unit);
			} else if (runStart < 0 && !Character.isWhitespace(ch)) {
				runStart = i;
			}
		}
	}

	/**
	 * Pinyin sort key, e.g. "张三a" gives "zhang 张 san 三 a".
	 */
	public static String getSortKey(List<PinyinUnit> pinyinUnits) {
		StringBuilder sortKey = new StringBuilder();
		for (PinyinUnit unit : pinyinUnits) {
			if (unit.isPinyin()) {
				// Only the first reading is used; every Chinese unit has at least one, because it
				// is made only when readings is non-empty.
				sortKey.append(unit.getPinyins().get(0)).append(' ');
			}
			sortKey.append(unit.getOriginal()).append(' ');
		}
		// Trimming removes the trailing space; an empty list gives an empty string.
		return sortKey.toString().trim();
	}

	private static String[] toPinyins(char ch) {
		try {
			return PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
