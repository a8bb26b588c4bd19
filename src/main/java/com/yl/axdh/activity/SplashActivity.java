/*
 * Decides on launch whether to show a four-page guide or go straight to StartAppActivity. onCreate
 * asks IsFirstSharePrefernce: when isFirst() is true, the activity hands over to StartAppActivity
 * and finishes. Otherwise it calls setFirst(), which makes the next launch take the other branch,
 * and builds the guide in initViewPage. The last guide page holds the button that leads on to
 * StartAppActivity.
 */
package com.yl.axdh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.jvrurrxu.pqxn.a.a;
import com.yl.axdh.R;
import com.yl.axdh.adapter.GuidePageAdapter;
import com.yl.axdh.utils.IsFirstSharePrefernce;

import java.util.ArrayList;

public class SplashActivity extends Activity {

	private Context context;
	private IsFirstSharePrefernce preferences;
	private ViewPager viewpager;
	private ImageView iv_start;
	private GuidePageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// 初始化进来配置好第一次进来的判断
		this.context = this;
		preferences = new IsFirstSharePrefernce(context);

		if (preferences.isFirst()) {
			Intent intent = new Intent(this, StartAppActivity.class);
			startActivity(intent);
			finish();
		} else {
			// setFirst() is called before the guide is built, so the flag is written whether or
			// not the user ever reaches the last page.
			preferences.setFirst();
			initViewPage();
		}

		a.b(this);
		
	}

	/**
	 * 初始化引导页
	 */
	public void initViewPage() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		View view1 = LayoutInflater.from(context).inflate(R.layout.activity_splash_1, null);
		View view2 = LayoutInflater.from(context).inflate(R.layout.activity_splash_2, null);
		View view3 = LayoutInflater.from(context).inflate(R.layout.activity_splash_3, null);
		View view4 = LayoutInflater.from(context).inflate(R.layout.activity_splash_4, null);

		// Only the fourth page gets a click handler; on pages one to three the user can only swipe
		// onward.
		iv_start = (ImageView) view4.findViewById(R.id.iv_start);

		iv_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, StartAppActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// 每个页面的view数据
		ArrayList<View> views = new ArrayList<View>();

		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);

		// 填充ViewPager的数据适配器
		adapter = new GuidePageAdapter(views);
		viewpager.setAdapter(adapter);

	}

}
