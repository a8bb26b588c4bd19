/*
 * Shows the signed-in user's phone number on an account screen whose title bar offers only a back
 * button. onCreate sets the layout, calls initAll from BaseActivity and then initTitle. The
 * overridden hooks initView and initViewData find the three text views and fill the phone number
 * from the user cached in Constants.CacheConstants.USER; initData and initEvent are empty.
 */
package com.yl.axdh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.base.BaseActivity;
import com.yl.axdh.constant.Constants;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {

	// 返回按钮
	private ImageButton mIbTitleLeftBack;
	// 默认不显示的按钮
	private ImageButton mIbTitleLeft;
	// 中间的文字
	private TextView mTvTitleText;
	// 第二个布局显示的是账户
	private TextView mTvShowAccount;
	// 第二个布局显示的是零钱
	private TextView mTvShowDiffident;
	// 第二个布局显示的是手机号码
	private TextView mTvShowPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before initAll and initTitle because both of them look up views in it.
		setContentView(R.layout.my_account_layout);
		// 初始化数据
		initAll();
		// 初始化标题
		initTitle();
	}

	@Override
	public void initView() {
		mTvShowAccount = (TextView) findViewById(R.id.tv_ax_myaccount_show_account);
		mTvShowDiffident = (TextView) findViewById(R.id.tv_ax_myaccount_show_diffident_number);
		mTvShowPhoneNumber = (TextView) findViewById(R.id.tv_ax_myaccout_phone_number);
	}

	// 初始化标题
	private void initTitle() {

		mIbTitleLeftBack = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);

		mIbTitleLeft = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_imagebutton);

		// 显示返回的标志
		mIbTitleLeftBack.setVisibility(View.VISIBLE);
		// 隐藏左侧默认按钮
		mIbTitleLeft.setVisibility(View.GONE);

		// 中间的文字
		mTvTitleText = (TextView) findViewById(R.id.tv_ax_title_bar_center_text);
		// 点击中间的按钮不做任何跳入处理，只做简单显示

		// 显示的都是我的账户
		mTvTitleText.setText("我的账户");

		// 点击返回按钮关闭界面
		mIbTitleLeftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Goes through onBackPressed, which this class overrides to just finish.
				onBackPressed();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {
		// With no cached user, the phone text keeps whatever the layout gives it; a cached user
		// with an empty phone number shows the no-account label instead.
		if (Constants.CacheConstants.USER != null) {
			mTvShowPhoneNumber.setText(TextUtils.isEmpty(Constants.CacheConstants.USER
					.getPhoneNumber()) ? "没有账号" : Constants.CacheConstants.USER
					.getPhoneNumber()
					+ "");
		}

	}

	@Override
	public void initEvent() {

	}

	// 返回时关闭界面
	@Override
	public void onBackPressed() {

		// The default back handling is replaced by a plain finish.
		finish();
	}
}
