/*
 * Holds one contact number with its name, photo and sort keys, plus the pinyin units and match
 * fields that search code writes. mSearchComparator orders search results from these fields.
 * equals and hashCode identify an entry by id and number only.
 */
package com.yl.axdh.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tellenor.model.PinyinUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人（一个号码一条），带拼音单元、排序键和T9搜索的匹配结果
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 搜索结果排序：匹配位置靠前的在前，位置相同按排序键
	 */
	public static Comparator<Contact> mSearchComparator = new Comparator<Contact>() {
		@Override
		public int compare(Contact lhs, Contact rhs) {
			// A smaller start index comes first, so a match at 0 sorts before one at 2; unmatched
			// contacts keep -1 and so sort ahead of every match.
			if (lhs.matchStartIndex != rhs.matchStartIndex) {
				return lhs.matchStartIndex < rhs.matchStartIndex ? -1 : 1;
			}
			// Ties fall back to the sort key, which getSecondSortKey never leaves null.
			return lhs.getSecondSortKey().compareTo(rhs.getSecondSortKey());
		}
	};

	private String id;
	private int contactId;
	private String name;
	private String phoneNum;
	/** Bitmap不能序列化，随Intent传递时丢弃 */
	private transient Bitmap photo;
	/** 系统通讯录的排序键 */
	private String sortKey;
	/** 由姓名拼音生成的排序键（大写） */
	private String secondSortKey;
	private List<PinyinUnit> namePinyinUnits = new ArrayList<PinyinUnit>();
	/**
	 * Text of the last match, kept as one buffer that setMatchKeywords(String) rewrites in place.
	 */
	private StringBuffer matchKeywords = new StringBuffer();
	/**
	 * -1 means no match is recorded.
	 */
	private int matchStartIndex = -1;
	private int matchLength = 0;

	public void setId(String id) {
		this.id = id;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * 拼音排序键；没有时用系统排序键，都没有时为空串
	 */
	public String getSecondSortKey() {
		return secondSortKey != null ? secondSortKey : (sortKey != null ? sortKey : "");
	}

	public void setSecondSortKey(String secondSortKey) {
		this.secondSortKey = secondSortKey;
	}

	public List<PinyinUnit> getNamePinyinUnits() {
		return namePinyinUnits;
	}

	public void setNamePinyinUnits(List<PinyinUnit> namePinyinUnits) {
		this.namePinyinUnits = namePinyinUnits;
	}

	public StringBuffer getMatchKeywords() {
		return matchKeywords;
	}

	public void setMatchKeywords(StringBuffer matchKeywords) {
		this.matchKeywords = matchKeywords;
	}

	/**
	 * 用给定文字替换匹配关键字
	 */
	public void setMatchKeywords(String matchKeywords) {
		// Rewrites the existing buffer, so anyone holding it from getMatchKeywords sees the new
		// text.
		this.matchKeywords.delete(0, this.matchKeywords.length()).append(matchKeywords);
	}

	public void setMatchStartIndex(int matchStartIndex) {
		this.matchStartIndex = matchStartIndex;
	}

	public void setMatchLength(int matchLength) {
		this.matchLength = matchLength;
	}

	/**
	 * 同一联系人的同一号码视为相同（通讯录每个号码一行）
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Contact)) {
			return false;
		}
		Contact other = (Contact) o;
		// TextUtils.equals treats two nulls as equal, so contacts without an id or number can
		// still compare equal.
		return TextUtils.equals(id, other.id) && TextUtils.equals(phoneNum, other.phoneNum);
	}

	@Override
	public int hashCode() {
		// A null id or number becomes the text "null", so contacts that are equal always hash
		// alike, matching equals.
		return (id + "|" + phoneNum).hashCode();
	}
}
