/*
 * Holds one app-wide list of Contact objects, reached through getInstance, which builds it on the
 * first call. setContactCache stores the caller's list reference itself, so later edits through
 * this class change that same list.
 */
package com.yl.axdh.cache;

import android.util.Log;

import com.yl.axdh.bean.Contact;
import com.yl.axdh.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.List;

public class ContactCache {
	public static ContactCache contactCache = null;
	
	private List<Contact> listCache = new ArrayList<Contact>();

	public static ContactCache getInstance() {
		if(contactCache == null){
			contactCache = new ContactCache();
		}
		return contactCache;
	}
	
	
	public void setContactCache(List<Contact> cache) {
		listCache = cache;
	}

	public List<Contact> getContactCache() {
		return listCache;
	}


	public void remove(int position) {
		// Positions at or past the end are ignored rather than thrown.
		if (listCache != null && listCache.size() > position) {
			listCache.remove(position);
		}
		Log.i("", "ddddd");
	}

	public void add(int position, Contact c) {
		if (listCache != null) {
			listCache.add(position, c);
		}
	}
	/**
	 * Appends c, re-sorts with PinyinComparator.sort, then returns the last index whose contactId
	 * equals c's. For example, if sorting places c third, it returns 2.
	 */
	public int add(Contact c){
		if (listCache != null) {
			listCache.add(c);
			listCache = PinyinComparator.sort(listCache);
		}
		int position = 0;
		for(int i=0;i<listCache.size();i++){
			if(listCache.get(i).getContactId() == c.getContactId()){
			      position = i	;	
			}
		}
		return position;
	}

	public void set(int position, Contact c) {
		if (listCache != null) {
			listCache.set(position, c);
		}
		Log.i("", "ddddd");
	}

}
