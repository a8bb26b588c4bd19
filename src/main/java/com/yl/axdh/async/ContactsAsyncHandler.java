/*
 * Loads phone rows from the contacts provider in the background, ordered by sort key, and keeps
 * one Contact per contact id. For each contact it builds pinyin units and a secondary sort key
 * from the name. The list is stored in ContactCache and sent to the current Handler. The class
 * also deletes raw contacts asynchronously, reporting a caller-chosen key. It updates a number or
 * given name synchronously and inserts a new raw contact with a name and a mobile number. The key
 * field is shared by delete, update and update_name, and only onDeleteComplete reads it.
 */
package com.yl.axdh.async;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import com.tellenor.util.PinyinUtil;
import com.yl.axdh.R;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.cache.ContactCache;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAsyncHandler extends AsyncQueryHandler {
	/**
	 * Keyed by contact id so that a contact with several phone rows is added once; it is rebuilt
	 * on each non-empty query.
	 */
	private Map<Integer, Contact> contactIdMap = null;
	/**
	 * A new list for each completed query; the cache and the handler keep the one they were given.
	 */
	private List<Contact> list = new ArrayList<Contact>();
	private Context context;
	private Handler handler;
	private ContentResolver resolver;
	public static final int HANDLER_TYPE_QUERY = 0;
	public static final int HANDLER_TYPE_ADD = 1;
	public static final int HANDLER_TYPE_DELETE = 2;
	public static final int HANDLER_TYPE_MODIFY = 3;
	/**
	 * Decoded once in the constructor and returned by getContactPhoto whenever no contact photo
	 * can be decoded.
	 */
	private Bitmap defaultPhoto;
	int key = -1;

	public ContactsAsyncHandler(ContentResolver cr, Context context, Handler handler) {
		super(cr);
		resolver = cr;
		this.context = context;
		this.handler = handler;
		defaultPhoto = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ax_head_icon);

	}

	/**
	 * Replaces the context and handler from the constructor, so results go to the handler passed
	 * on the latest call.
	 */
	public void startQueryContacts(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		Uri uri = Phone.CONTENT_URI;
		String[] projection = new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID, Phone.LOOKUP_KEY, };
		// The list keeps the first-seen order of rows, so this sort order is the order of the
		// published contacts.
		startQuery(HANDLER_TYPE_QUERY, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		list = new ArrayList<Contact>();
		if (cursor != null && cursor.getCount() > 0) {
			contactIdMap = new HashMap<Integer, Contact>();
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Indices follow the projection order: 1 name, 2 number, 3 sort key, 4 contact id.
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				String sortKey = cursor.getString(3);
				int contactId = cursor.getInt(4);
				// Only the first row for a contact is kept. For example, rows for id 7 with "138
				// 0000" and then "139 1111" give one contact whose number is 13800000.
				if (!contactIdMap.containsKey(contactId)) {
					Contact contact = new Contact();
					if (!TextUtils.isEmpty(number)) {
						// Only spaces are stripped, so "138 0013 8000" becomes "13800138000" while
						// dashes or other separators stay.
						number = number.replace(" ", "");
					}
					contact.setContactId(contactId);
					contact.setId(contactId + "");
					contact.setName(name);
					contact.setPhoneNum(number);
					contact.setSortKey(sortKey);

					/** 设置联系人姓名的拼音 */
					contact.setNamePinyinUnits(new ArrayList<>());
					contact.setMatchKeywords(new StringBuffer());
					contact.getMatchKeywords().delete(0, contact.getMatchKeywords().length());
					contact.setMatchStartIndex(-1);
					contact.setMatchLength(0);
					// Fills the contact's pinyin unit list from its name, then derives an
					// uppercased key from those units as the secondary sort key.
					PinyinUtil.chineseStringToPinyinUnit(contact.getName(), contact.getNamePinyinUnits());
					String sortsecondkey = PinyinUtil.getSortKey(contact.getNamePinyinUnits()).toUpperCase();
					contact.setSecondSortKey(praseSortKey(sortsecondkey));

					Log.i("ken_key", "sortKey : " + contact.getSortKey());
					contactIdMap.put(contactId, contact);
					list.add(contact);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		// Runs even when the cursor was null or empty, publishing an empty list.
		ContactCache.getInstance().setContactCache(list);
		// With no handler the list is still cached above and only logged here.
		if (handler != null) {
			Message msg = new Message();
			msg.what = HANDLER_TYPE_QUERY;
			msg.obj = list;
			handler.sendMessage(msg);
		} else {
			if (list.size() > 0) {
				Log.i("ken_service", "----------------handler 为空  --------------------");

				for (int j = 0; j < list.size(); j++) {
					Log.i("ken_service", "name : " + list.get(j).getName() + "&&  number : " + list.get(j).getPhoneNum());
				}
			} else {
				Log.i("ken_service", "----------------handler 为空   list 为空  --------------------");

			}
		}

		super.onQueryComplete(token, cookie, cursor);
	}

	/**
	 * Returns sortKey unchanged when it has at least one character, and null when it is null or
	 * empty; the letter checks inside do not change the result.
	 */
	private String praseSortKey(String sortKey) {
		String key = null;
		if (sortKey != null && sortKey.length() > 0) {
			key = sortKey;
			if (sortKey.charAt(0) >= 'a' && sortKey.charAt(0) <= 'z') {
			} else {
				if (sortKey.charAt(0) >= 'A' && sortKey.charAt(0) <= 'Z') {
				} else {
				}
			}
		}

		return key;
	}

	/**
	 * Opens the photo stream for the contact's Contacts URI and falls back to defaultPhoto when
	 * decoding yields no bitmap.
	 */
	private Bitmap getContactPhoto(long contactId) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
		Bitmap photo = BitmapFactory.decodeStream(input);
		if (photo == null) {
			photo = defaultPhoto;
		}
		return photo;
	}

	/**
	 * Deletes every raw contact whose contact_id equals id; the key is stored so onDeleteComplete
	 * can tell the handler which item was removed.
	 */
	public void delete(String id, int key) {
		this.key = key;
		Uri uri = ContactsContract.RawContacts.CONTENT_URI;
		startDelete(1, null, uri, "contact_id = ?", new String[] { id });
	}

	@Override
	protected void onDeleteComplete(int token, Object cookie, int result) {
		Message msg = new Message();
		msg.what = HANDLER_TYPE_DELETE;
		msg.obj = key;
		// Sent with the stored key whatever the deleted-row count in result.
		handler.sendMessage(msg);

		super.onDeleteComplete(token, cookie, result);
	}

	/**
	 * Runs synchronously on the caller's thread. It matches data rows whose RAW_CONTACT_ID equals
	 * contactId and whose mimetype is phone, then sets the number and marks it mobile. It returns
	 * the number of rows changed, 0 when none match.
	 */
	public int update(String contactId, int key, String number) {
		this.key = key;
		ContentValues values = new ContentValues();
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		String where = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?";
		String[] selectionArgs = { String.valueOf(contactId), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };
		int flag = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, selectionArgs);
		Log.i("ken7", "flag : " + flag);
		return flag;
	}

	/**
	 * Works like update but writes GIVEN_NAME on the structured-name data row and returns the
	 * count of rows changed.
	 */
	public int update_name(String contactId, int key, String name) {
		this.key = key;
		ContentValues values = new ContentValues();
		values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
		String where = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?";
		String[] selectionArgs = { String.valueOf(contactId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };
		int flag = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, selectionArgs);
		Log.i("ken7", "flag : " + flag);
		return flag;
	}

	/**
	 * Inserts an empty raw contact, then a name row and a phone row that point at its id. It
	 * returns that id, or -1 when the first insert throws or any insert returns null. Rows
	 * inserted before a failing step are left in place.
	 */
	public long add(String name, String phoneNumber) {
		long rawContactId = -1;
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resloer = context.getContentResolver();
		ContentValues values = new ContentValues();
		try {
			Uri inserUri = resloer.insert(uri, values);
			rawContactId = ContentUris.parseId(inserUri);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An id of 0 is treated as a failure just like -1.
		if (rawContactId != 0 && rawContactId != -1) {
			uri = Uri.parse("content://com.android.contacts/data");
			// 向data表插入姓名
			values.put("raw_contact_id", rawContactId);
			values.put("mimetype", "vnd.android.cursor.item/name");
			// data2 is the given-name column of the name kind, the same column update_name writes.
			values.put("data2", name);
			Uri resultUri = resloer.insert(uri, values);
			if (resultUri == null) {
				rawContactId = -1;
			} else {
				// 向data表插入电话
				values.clear();
				values.put("raw_contact_id", rawContactId);
				values.put("mimetype", "vnd.android.cursor.item/phone_v2");
				// "2" is the mobile phone type, matching Phone.TYPE_MOBILE used by update.
				values.put(Phone.TYPE, "2");
				values.put(Phone.NUMBER, phoneNumber);
				resultUri = resloer.insert(uri, values);
				if (resultUri == null) {
					rawContactId = -1;
				}
			}
		} else {
			rawContactId = -1;
		}

		return rawContactId;
	}
}
