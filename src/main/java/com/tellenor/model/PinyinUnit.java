package com.tellenor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One segment of a name: a Chinese character with its pinyin readings, or a run of other
 * characters kept as it is.
 */
public class PinyinUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	/** true: a Chinese character; false: a run of other characters */
	private boolean pinyin;
	/** the original text of the segment */
	private String original;
	/** index of the segment in the name */
	private int startPosition;
	/** toneless lower-case readings; for other characters the text itself in lower case */
	private List<String> pinyins = new ArrayList<String>();

	public PinyinUnit(boolean pinyin, String original, int startPosition) {
		this.pinyin = pinyin;
		this.original = original;
		this.startPosition = startPosition;
	}

	public boolean isPinyin() {
		return pinyin;
	}

	public String getOriginal() {
		return original;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public List<String> getPinyins() {
		return pinyins;
	}
}
