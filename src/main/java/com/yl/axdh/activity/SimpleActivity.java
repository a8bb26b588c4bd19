/*
 * Shows the detail page of the built-in simple theme, with one button whose label and background
 * tell whether it is in use. onCreate opens the "superaixiubase" preferences, then runs initData,
 * initView, initViewData and initEvent in order: it reads the theme in use, finds the widgets,
 * styles the button and registers this activity as click listener. Pressing the button sets
 * "sharedphoneclient" to true, marks every stored theme unused and switches the button to the
 * in-use look.
 */
package com.yl.axdh.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.base.ThemeBaseActivity;
import com.yl.axdh.utils.DownStaticEnum;
import com.yl.axdh.utils.SubjectBean;
import com.yl.axdh.utils.theme_DBService;

public class SimpleActivity extends ThemeBaseActivity{

	private LinearLayout hc_iv_back;
	private TextView zhuti_xiazai;
	
	private SharedPreferences share;
	private SubjectBean sb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_activity);
		// Must be set before initViewData and onClick read it.
		share = this.getSharedPreferences("superaixiubase", MODE_PRIVATE);
		initData();
		initView();
		initViewData();
		initEvent();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hc_iv_back:
			finish();
			break;
		case R.id.zhuti_xiazai:
			// commit writes the flag at once, before the themes are marked unused.
			SharedPreferences.Editor edit = share.edit();
			edit.putBoolean("sharedphoneclient", true);
			edit.commit();
			theme_DBService dbs = new theme_DBService(SimpleActivity.this);
			dbs.updateSubjectBeanAllUnUse();
			// The button is restyled directly instead of re-running initViewData.
			zhuti_xiazai.setBackgroundResource(R.drawable.btn_using_selector);
			zhuti_xiazai.setText(DownStaticEnum.Theme_isUseingNow.getKey());
			break;
		default:
			break;
		}
	}
	

	@Override  
	public void onResume() {  
	    super.onResume();  
	}  

	@Override  
	public void onPause() {  
	    super.onPause();  
	}  

	
	@Override
	protected void initData() {
		// If the inherited dbService is null, sb stays null and the page shows the default-theme
		// state.
		if(dbService!=null){
			sb = dbService.findTbThemeUseNow();
		}
	}

	@Override
	protected void initView() {
		zhuti_xiazai = (TextView)findViewById(R.id.zhuti_xiazai);
		hc_iv_back = (LinearLayout)findViewById(R.id.hc_iv_back);
	}

	@Override
	protected void initViewData() {
		if(sb==null){//默认主题
			// The default of true means the simple theme counts as in use until the flag is
			// written false.
			boolean sharedphoneclient = share.getBoolean("sharedphoneclient", true);
			if(sharedphoneclient){
				zhuti_xiazai.setBackgroundResource(R.drawable.btn_using_selector);
				zhuti_xiazai.setText(DownStaticEnum.Theme_isUseingNow.getKey());
			}else{
				zhuti_xiazai.setBackgroundResource(R.drawable.btn_down_selector);
				zhuti_xiazai.setText(DownStaticEnum.Theme_isDownHave.getKey());
			}
		}else{
			// Another theme is in use, so the button shows the downloaded state with the blue
			// background.
			zhuti_xiazai.setText(DownStaticEnum.Theme_isDownHave.getKey());
			zhuti_xiazai.setBackgroundResource(R.drawable.btn_blue_free_selector);
		}
	}

	@Override
	protected void initEvent() {
		hc_iv_back.setOnClickListener(this);
		zhuti_xiazai.setOnClickListener(this);
	}
}
