/*
 * Binds call-log entries to list rows, each with a collapsible action bar for sending a message,
 * calling, editing and deleting. The host passes a Handler to the constructor and the entries
 * through setAdapterData, and getView reads that list on every call. At most one row is expanded
 * at a time: currentPosition tracks it, and tapping a row's point area changes it and redraws the
 * whole list. Dialing goes through CallPhoneDialog with the same Handler. Deletion is not done
 * here; it is posted to that Handler as a message.
 */
package com.yl.axdh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.activity.ContactModifyActivity;
import com.yl.axdh.bean.ContactCallLog;
import com.yl.axdh.dialog.CallPhoneDialog;

import java.util.List;

public class CallLogAdapter extends BaseAdapter {
	private List<ContactCallLog> list;
	private Context context;
	/**
	 * Index of the one expanded row, or -1 when none is open. Only one index is stored, so
	 * expanding a row also collapses the one that was open.
	 */
	private int currentPosition = -1 ;

	private Handler handler;
	/**
	 * These four fields are overwritten on every getView call, so they hold only the last bound
	 * row's values. The click listeners run later and use the final callLog instead.
	 */
	private int type;
	private String name;
	private String number;
	private String time;
	public CallLogAdapter(Context context, Handler handler){
		this.context=context;
		this.handler=handler;
	}
	public void setAdapterData(List<ContactCallLog> list) {
		this.list = list;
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
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the list can be shown before setAdapterData
		// is called.
		return (list == null || list.size() <= 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null || list.size() <= 0) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		final ContactCallLog callLog = list.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.calllog_item_layout, null);
			holder.mIvCallLogType = (ImageView) convertView.findViewById(R.id.iv_ax_calllog_type);
			holder.mTvCallLogName = (TextView) convertView.findViewById(R.id.tv_ax_calllog_name);
			holder.mTvCallLogNumber = (TextView) convertView.findViewById(R.id.tv_ax_calllog_number);
			holder.mTvCallLogTime = (TextView) convertView.findViewById(R.id.tv_ax_calllog_time);
			holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
			holder.tv_ax_calllog_item_bottom_bianji_text = (TextView) convertView
					.findViewById(R.id.tv_ax_calllog_item_bottom_bianji_text);
			holder.mLlBottom = (LinearLayout) convertView.findViewById(R.id.ll_calllog_item_bottom);
			holder.mLlBottom.setTag("1");
			holder.rl_send_note = (RelativeLayout) convertView.findViewById(R.id.rl_send_note);
			holder.rl_call_phone = (RelativeLayout) convertView.findViewById(R.id.rl_call_phone);
			holder.mRlBianji = (RelativeLayout) convertView.findViewById(R.id.rl_ax_calllog_item_bottom_bianji);
			holder.mRlShanChu = (RelativeLayout) convertView.findViewById(R.id.rl_ax_calllog_item_bottom_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		type = callLog.getCallType();
		name = callLog.getName();
		number = callLog.getNumber();
		time = callLog.getCallTime();
		// Call type 1 shows the incoming drawable and type 2 the outgoing one. Every other value
		// falls back to the incoming drawable.
		if (type == 1) {
			holder.mIvCallLogType.setImageResource(R.drawable.ax_calllog_type_in);
		} else if (type == 2) {
			holder.mIvCallLogType.setImageResource(R.drawable.ax_calllog_type_out);
		}else {
			holder.mIvCallLogType.setImageResource(R.drawable.ax_calllog_type_in);
		}
		if (TextUtils.isEmpty(name)) {
			// The string "-1" marks a missing number. With no name but a number, the row shows a
			// stranger label, the number and the edit button, so the number can be saved as a
			// contact. With neither, both texts are placeholders and editing is hidden.
			if (!number.equals("-1")) {//显示空名字,显示号码
				holder.mTvCallLogName.setText("陌生号码");
				holder.mTvCallLogNumber.setText(number);
				holder.mRlBianji.setVisibility(View.VISIBLE);
			}else if(number.equals("-1")){//都为空

				holder.mTvCallLogName.setText("未知姓名");
				holder.mTvCallLogNumber.setText("未知号码");
				holder.mRlBianji.setVisibility(View.GONE);
			}
		} else {
			holder.mTvCallLogName.setText(name);
			// A named entry never offers editing. An empty or "-1" number still gets the
			// unknown-number placeholder.
			if(!TextUtils.isEmpty(number) && !number.equals("-1") ){
				holder.mTvCallLogNumber.setText(number);
				holder.mRlBianji.setVisibility(View.GONE);
			}else{
				holder.mTvCallLogNumber.setText("未知号码");
				holder.mRlBianji.setVisibility(View.GONE);
			}

		}
		holder.mTvCallLogTime.setText(time);
		// Views are recycled, so visibility is set in both branches; otherwise a reused row would
		// keep another row's expanded state.
		if (position == currentPosition) {
			holder.mLlBottom.setVisibility(View.VISIBLE);
		} else {
			holder.mLlBottom.setVisibility(View.GONE);
		}
		holder.ll_point.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: row 2 is open and row 5 is tapped, so currentPosition becomes 5 and the
				// full redraw hides row 2's bar. Tapping row 5 again sets it back to -1.
				int p = getCurrentPosition();
				if (p == position) { // 如果点击的是先前点开的item,则关闭
					if (p != -1) {
						setCurrentPosition(-1);
						notifyDataSetChanged();
					}
				} else { // 如果点击的是先前没有展开的item,则收起之前展开的,并展示本次点击的position
					setCurrentPosition(position);
					notifyDataSetChanged();
				}

			}
		});
		holder.rl_send_note.setOnClickListener(new View.OnClickListener() {//发短信

			@Override
			public void onClick(View v) {
				// The smsto: URI makes the entry's number the recipient, and sms_body starts the
				// message empty.
				Uri uri=Uri.parse("smsto:"+callLog.getNumber());
				Intent it=new Intent(Intent.ACTION_SENDTO,uri);
				it.putExtra("sms_body","");
				context.startActivity(it);
			}
		});
		holder.rl_call_phone.setOnClickListener(new View.OnClickListener() {//拨打电话

			@Override
			public void onClick(View v) {
				// The dialog receives the shared Handler and this entry. The trailing null and "0"
				// are passed as they stand.
				CallPhoneDialog dialog=new CallPhoneDialog(context, R.style.CustomProgressDialog, 
						handler, callLog, null, "0");
				dialog.show();

			}
		});
		holder.mRlBianji.setOnClickListener(new View.OnClickListener() {//编辑联系人

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ContactModifyActivity.class);
				// Opens the contact editor with flag 0 and the number prefilled under add_mobile.
				intent.putExtra("contact_modify_flag", 0);
				intent.putExtra("add_mobile", callLog.getNumber());
				context.startActivity(intent);
			}
		});
		holder.mRlShanChu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal is left to the Handler's owner: message what 4 carries the row index in
				// arg1 and the entry in obj.
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = position;
				msg.obj = callLog;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views in the convertView tag, so a recycled row skips findViewById.
	 */
	private class Holder {
		ImageView mIvCallLogType;
		TextView mTvCallLogName;
		TextView mTvCallLogNumber;
		TextView mTvCallLogTime;
		TextView tv_ax_calllog_item_bottom_bianji_text;
		RelativeLayout mRlBianji;
		RelativeLayout mRlShanChu;
		LinearLayout mLlBottom;
		LinearLayout ll_point;
		RelativeLayout rl_send_note;
		RelativeLayout rl_call_phone;

	}

}
