/*
 * Shows contacts in a searchable list and keeps two references: contacts, the rows currently
 * displayed, and list, the full set the two filters search. setContacts points both at the same
 * object. The Filters from getFilter and getFilterName scan list for a phone-number or name
 * substring, store the query for highlighting and replace contacts with a new result list. getView
 * wraps each occurrence of a stored query in a coloured font tag; in mode 1 it then lets ViewUtil
 * highlight from the contact's match keywords. currentPosition is only stored and returned here.
 */
package com.yl.axdh.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends BaseAdapter {
	private List<Contact> contacts;
	private List<Contact> list;
	private Context context;
	private String filterNum;
	private String filterName;
	private int currentPosition = -1 ;
	/**
	 * Display mode set by the constructor. Only the value 1 changes how getView highlights.
	 */
	private int flag = -1;

	public ContactSearchAdapter(Context context, int flag) {
		this.context = context;
		this.flag = flag;
	}

	private class Holder {
		TextView contact;
		TextView contactPhone;
	}

	/**
	 * Removes by index from the shown list. Right after setContacts that list is the same object
	 * as list, so the filter source shrinks too.
	 */
	public void removeContacts(int key) {
		if (contacts != null) {
			contacts.remove(key);
		}
	}

	/**
	 * Same sharing as removeContacts: clearing right after setContacts also empties the set the
	 * filters search.
	 */
	public void clearContacts() {
		if (contacts != null) {
			contacts.clear();
		}
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
		// Both references start on the caller's list, so until a filter publishes, the displayed
		// rows and the filter source are one object.
		this.list = this.contacts;
	}
	/**
	 * 设置当前item点击position
	 * @param position
	 */
	public void setCurrentPosition(int position){
		currentPosition = position;
	}
	public int getCurrentPosition(){
		return currentPosition;
	}

	/**
	 * Clears the old shown list before swapping it out, unless that list object is also held in
	 * list: the full set used by the filters, which the caller of setContacts owns, stays.
	 */
	public void notifyChange(List<Contact> contacts) {
		if (this.contacts != null && this.contacts != list) {
			this.contacts.clear();
		}
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		Contact contact = contacts.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_search_list_item, null);
			holder.contact = (TextView) convertView.findViewById(R.id.contact);
			holder.contactPhone = (TextView) convertView.findViewById(R.id.contact_phonenum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String cName = contact.getName();
		holder.contact.setText(TextUtils.isEmpty(cName) ? "未知联系人" : cName);
		// A non-empty filterName colours its occurrences in the name. A null or empty one leaves
		// the plain text already set above.
		if (this.filterName != null && !"".equals(this.filterName)) {
			holder.contact.setText(TextUtils.isEmpty(cName) ? "未知联系人"
					: Html.fromHtml(cName.replace(this.filterName,
									"<font color='#1bcecd'>" + this.filterName + "</font>")));
		} else {
			holder.contact.setText(TextUtils.isEmpty(cName) ? "未知联系人" : cName);
		}
		String cPhone = contact.getPhoneNum();
		holder.contactPhone.setText(TextUtils.isEmpty(cPhone) ? "未知号码" : cPhone);
		// String.replace wraps every occurrence and Html.fromHtml renders the tag. Example: with
		// query 13, the number 13813 gets both 13s coloured.
		if (this.filterNum != null && !"".equals(this.filterNum)) {
			holder.contactPhone.setText(TextUtils.isEmpty(cPhone) ? "未知号码"
					: Html.fromHtml(cPhone.replace(this.filterNum,
							"<font color='#1bcecd'>" + this.filterNum + "</font>")));
		} else {
			holder.contactPhone.setText(TextUtils.isEmpty(cPhone) ? "未知号码" : cPhone);
		}
		// In mode 1 the match keywords are the ones the search stored on the shown contact.
		if(flag == 1 ){
			ViewUtil.showTextHighlight(holder.contactPhone,
					contact.getPhoneNum(),contact.getMatchKeywords().toString());
			ViewUtil.showTextHighlight(holder.contact,
					contact.getName(),contact.getMatchKeywords().toString());
		}
		return convertView;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Filter getFilter() {
		// performFiltering runs on the Filter's worker thread and publishResults on the main
		// thread, so contacts is swapped only on the thread that draws the list.
		Filter filter = new Filter() {
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				contacts = (ArrayList) results.values;
				// With no matches the adapter is invalidated rather than just changed. contacts is
				// then an empty list, so getCount returns 0.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence s) {
				// Storing the query here makes the next getView highlight it. An empty query
				// matches every contact with a non-null number, because indexOf of an empty string
				// is 0, and it also turns highlighting off.
				String str = s.toString();
				filterNum = str;
				FilterResults results = new FilterResults();
				ArrayList<Contact> contactList = new ArrayList<Contact>();
				if (list == null || list.size() == 0) {
					;
				} else {
					for (Contact cb : list) {
						// Contacts with a null number are skipped. Both tests mean the same thing:
						// the query occurs somewhere in the number.
						if (cb.getPhoneNum() != null && (cb.getPhoneNum().indexOf(str) >= 0 || cb.getPhoneNum().indexOf(str) > -1)) {
							contactList.add(cb);
						}
					}
				}
				results.values = contactList;
				results.count = contactList.size();
				return results;
			}
		};
		return filter;
	}

	/**
	 * setFilterName and setFilterNum set the highlight term directly, without filtering. A null or
	 * empty value turns that highlight off.
	 */
	public void setFilterName(String s) {
		filterName = s;
	}

	public void setFilterNum(String s) {
		filterNum = s;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Filter getFilterName() {
		Filter filter = new Filter() {
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				contacts = (ArrayList) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence s) {
				String str = s.toString();
				// Works like the number filter but over names: the query is kept in filterName for
				// highlighting, and a null name never matches.
				filterName = str;
				FilterResults results = new FilterResults();
				ArrayList<Contact> contactList = new ArrayList<Contact>();
				if (list == null || list.size() == 0) {
					;
				} else {
					for (Contact cb : list) {
						if (cb.getName() != null && (cb.getName().indexOf(str) >= 0 || cb.getName().indexOf(str) > -1)) {
							contactList.add(cb);
						}
					}
				}
				results.values = contactList;
				results.count = contactList.size();
				return results;
			}
		};
		return filter;
	}

}
