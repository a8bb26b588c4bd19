/*
 * Binds a list of contacts to rows and keeps the single-expansion state. getView derives each
 * row's header from getLetter of that row and of the one before, so each letter gets one header
 * only when the list is sorted by that letter. Tapping a row's top area changes currentPosition
 * and redraws every row. The action buttons only send messages, leaving the work to whoever owns
 * the handler.
 */
package com.yl.axdh.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.bean.Contact;

import java.util.List;

/**
 * Adapter for contact rows with a letter header at the first row of each letter. At most one row
 * shows its bottom action bar, tracked by currentPosition, where -1 means no row is expanded. The
 * bar's buttons send to handler: what 1 normal call, 2 free call, 3 edit, 4 delete, 5 details;
 * arg1 is the row position and obj the contact.
 */
public class ContactAdapter extends BaseAdapter {
	/**
	 * Null until setContacts; getCount then reports zero.
	 */
	private List<Contact> contacts;
	private Context context;
	private Handler handler;
	private int currentPosition = -1;

	public ContactAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	/**
	 * 设置展开的item position，-1 收起
	 * @param position
	 */
	public void setCurrentPosition(int position) {
		// Only stores the value; rows change on the next redraw.
		currentPosition = position;
	}

	/**
	 * 索引字母（A–Z 或 #）第一次出现的行，没有时为 -1
	 */
	public int getPositionForLetter(String letter) {
		// Linear scan; with the list sorted by letter, the first hit is the row that carries that
		// letter's header.
		for (int i = 0; i < getCount(); i++) {
			if (getLetter(contacts.get(i)).equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 排序键的首字母，非字母为 #
	 */
	public static String getLetter(Contact contact) {
		// getSecondSortKey never returns null, and an empty key yields "#". Example: "zhang 张"
		// gives "Z", while a key starting with "张" or a digit gives "#".
		String key = contact.getSecondSortKey().toUpperCase();
		char first = key.length() > 0 ? key.charAt(0) : '#';
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		Contact contact = contacts.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.llPoint = (LinearLayout) convertView.findViewById(R.id.ll_point);
			holder.llBottom = (LinearLayout) convertView.findViewById(R.id.ll_contact_item_bottom);
			holder.putong = convertView.findViewById(R.id.tv_ax_contact_item_bottom_putongbohao_text);
			holder.mianfei = convertView.findViewById(R.id.btn_free_phone);
			holder.bianji = convertView.findViewById(R.id.rl_ax_contact_item_bottom_bianji);
			holder.shanchu = convertView.findViewById(R.id.rl_ax_contact_item_bottom_delete);
			holder.xiangqing = convertView.findViewById(R.id.detail_layout1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The header shows on the first row of each letter.
		String letter = getLetter(contact);
		// Row 0 always shows its header; a later row shows one only when its letter differs from
		// the row above, so rows Z, Z, # show headers on rows 0 and 2.
		if (position == 0 || !letter.equals(getLetter(contacts.get(position - 1)))) {
			holder.tvLetter.setText(letter);
			holder.tvLetter.setVisibility(View.VISIBLE);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(TextUtils.isEmpty(contact.getName()) ? "未知联系人" : contact.getName());
		holder.tvPhone.setText(TextUtils.isEmpty(contact.getPhoneNum()) ? "未知号码" : contact.getPhoneNum());
		// A recycled view keeps its old visibility, so both the header and the bar are set on
		// every bind.
		holder.llBottom.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
		// Tapping the expanded row collapses it; tapping another row moves the expansion there.
		holder.llPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentPosition(currentPosition == position ? -1 : position);
				// Redrawing every row also hides the bar of the previously expanded row.
				notifyDataSetChanged();
			}
		});
		// Listeners are set again on every bind because a recycled view may now show another
		// position and contact.
		bindAction(holder.putong, 1, position, contact);
		bindAction(holder.mianfei, 2, position, contact);
		bindAction(holder.bianji, 3, position, contact);
		bindAction(holder.shanchu, 4, position, contact);
		bindAction(holder.xiangqing, 5, position, contact);
		return convertView;
	}

	private void bindAction(View v, final int what, final int position, final Contact contact) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh Message is made per click, since a Message that is already sent cannot
				// be queued again.
				Message msg = new Message();
				msg.what = what;
				msg.arg1 = position;
				msg.obj = contact;
				handler.sendMessage(msg);
			}
		});
	}

	private class Holder {
		TextView tvLetter;
		TextView tvName;
		TextView tvPhone;
		LinearLayout llPoint;
		LinearLayout llBottom;
		View putong;
		View mianfei;
		View bianji;
		View shanchu;
		View xiangqing;
	}
}
