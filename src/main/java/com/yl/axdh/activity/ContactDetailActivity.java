/*
 * Shows one contact's name and phone number, taken from the Intent that started the screen, and
 * lets the user open an edit screen for that contact. onCreate reads the contact and its list
 * position from the extras, then calls initAll and initTitle. The update icon passes both values
 * on to ContactModifyActivity and closes this screen.
 */
package com.yl.axdh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.base.BaseActivity;
import com.yl.axdh.bean.Contact;

public class ContactDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton mIbTitleLeftBack;
	private ImageButton mIbTitleLeft;
	private ImageView iv_update;
	private TextView mTvTitleText;
	private TextView mTvName;
	private TextView mTvNumber;
	private Contact contact;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_detail_layout_);
		context = this;
		Intent intent = getIntent();
		contact = (Contact) intent.getExtras().get("contact_diel");
		// Defaults to -1 when the caller sent no position; the value is passed to the edit screen
		// unchanged.
		position = intent.getIntExtra("position", -1);
		initAll();
		initTitle();
	}

	private int position = -1;

	@Override
	public void initView() {
		mTvName = (TextView) findViewById(R.id.tv_ax_contact_detail_name);
		mTvNumber = (TextView) findViewById(R.id.tv_ax_contact_detail_phone_number);
		iv_update = (ImageView) findViewById(R.id.iv_update);
		iv_update.setOnClickListener(this);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		mIbTitleLeftBack = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);
		mIbTitleLeft = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_imagebutton);
		mIbTitleLeftBack.setVisibility(View.VISIBLE);
		mIbTitleLeft.setVisibility(View.GONE);
		mTvTitleText = (TextView) findViewById(R.id.tv_ax_title_bar_center_text);
		mTvTitleText.setText("联系人详情");
		mIbTitleLeftBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {
		// The contact extra may be absent. String concatenation turns a null name or number into
		// the text "null" rather than failing.
		if (contact != null) {
			mTvName.setText(contact.getName() + "");
			mTvNumber.setText(contact.getPhoneNum() + "");
		}
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_update:
			Intent i = new Intent(context, ContactModifyActivity.class);
			// Flag value 1 asks the edit screen to modify this contact rather than create a new
			// one.
			i.putExtra("contact_modify_flag", 1);// 联系人修改flag
			i.putExtra("contact", contact);
			i.putExtra("position", position);
			startActivity(i);
			// Finishing here means returning from the edit screen does not land back on this
			// possibly outdated detail view.
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Closes only this screen; the title bar's back button reaches this path too.
		finish();
	}

}
