/*
 * Reads the system call log in the background, newest first. Incoming and outgoing calls become
 * ContactCallLog beans, capped at 100, and the list goes to the caller's Handler as
 * HANDLER_TYPE_QUERY. A delete by call-log id stores a caller-chosen key in a shared field, and
 * onDeleteComplete reports that key as message what 5. Because one field holds the key,
 * overlapping deletes all report the last key set.
 */
package com.yl.axdh.async;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;

import com.yl.axdh.bean.ContactCallLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogAsyncHandler extends AsyncQueryHandler {
	private List<ContactCallLog> list = null;
	private Handler handler;
	public static final int HANDLER_TYPE_QUERY = 0;
	public static final int HANDLER_TYPE_DELETE = 2;
	/**
	 * Stays -1 until startDelete sets it; onDeleteComplete sends whatever value it holds.
	 */
	int key = -1;

	public CallLogAsyncHandler(ContentResolver cr, Context context, Handler handler) {
		super(cr);
		this.handler = handler;
	}

	public void startQueryCallLog() {
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
				CallLog.Calls.TYPE };
		// Sorting by date descending makes the 100-row cap below keep the most recent calls.
		startQuery(HANDLER_TYPE_QUERY, null, uri, projection, null, null, CallLog.Calls.DATE + " desc");
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A null or empty cursor sends no message at all, so the handler receives nothing for that
		// query.
		if (cursor != null && cursor.getCount() > 0) {
			int cursor_count = cursor.getCount();
			list = new ArrayList<ContactCallLog>();
			cursor.moveToFirst();
			for (int i = 0; i < cursor_count; i++) {
				cursor.moveToPosition(i);

				// Missed and other call types are skipped entirely and do not count toward the
				// cap.
				int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
				if (type == CallLog.Calls.INCOMING_TYPE || type == CallLog.Calls.OUTGOING_TYPE) {
					ContactCallLog callLog = new ContactCallLog();
					String callLogId = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls._ID));

					String contactName = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));

					String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));

					SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// DATE holds epoch milliseconds, which are formatted in the device's default
					// time zone.
					Date date = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));
					String callTime = sfd.format(date);
					String duration = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
					callLog.setCallLogId(callLogId);
					callLog.setName(contactName);
					callLog.setNumber(number);
					callLog.setCallType(type);
					callLog.setCallTime(callTime);
					callLog.setCallDuration(duration);

					// Rows with an empty number or the number "-1" are built but not kept, so they
					// don't count toward the cap either.
					if (!TextUtils.isEmpty(number) && !number.equals("-1")) {
						list.add(callLog);
					}
					// Checked after each kept row, so 150 qualifying calls yield the 100 newest.
					if (list.size() == 100) {
						break;
					}
				}
			}
			Message msg = new Message();
			msg.what = HANDLER_TYPE_QUERY;
			// This list can be empty when every row was filtered out; the message is still sent.
			msg.obj = list;
			handler.sendMessage(msg);
		}
		if (cursor != null) {
			cursor.close();
		}

		super.onQueryComplete(token, cookie, cursor);
	}

	public void startDelete(int key, String callLogId) {
		this.key = key;
		Uri uri = CallLog.Calls.CONTENT_URI;
		startDelete(HANDLER_TYPE_QUERY, null, uri, CallLog.Calls._ID + " = ?", new String[] { callLogId });
	}

	@Override
	protected void onDeleteComplete(int token, Object cookie, int result) {
		Message msg = new Message();
		// Sent with the stored key whatever the number of deleted rows in result.
		msg.what = 5;
		msg.obj = key;
		handler.sendMessage(msg);
		super.onDeleteComplete(token, cookie, result);
	}
}
