/*
 * Shows one web page in a WebView under a title bar whose only visible control is a back button.
 * onCreate sets the layout, reads the integer extra "url_flag" into urlFlag, then calls initAll
 * from the base class. initView configures the WebView, then picks the page URL and the title text
 * from urlFlag.
 */
package com.yl.axdh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.base.BaseActivity;
import com.yl.axdh.constant.Constants;

/**
 * 使用WebView加载一个Web页面
 */
public class CustomWebViewActivity extends BaseActivity{

	private WebView mCustomWebview;
	private ImageButton mIbTitleLeftBack, mIbTitleLeft;
	private TextView mTvTitleText;
	
	/**
	 * Value 1 selects the feature intro, 2 the fees page and 3 the about-us page; any other value
	 * leaves both title and page empty.
	 */
	private int urlFlag=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_webview_layout);
		Intent in = getIntent();
		// Returns -1 when the intent carries no such extra.
		urlFlag = in.getIntExtra("url_flag", -1);
		initAll();
	}
	
	@Override
	public void initView() {
		initTitle();
		mCustomWebview = (WebView) findViewById(R.id.wv_ax_custom_webview);
		// Settings are applied before loadUrl so the first load uses them.
		initWebView(mCustomWebview);
		if(urlFlag != -1){
			if(urlFlag == 1){
				mTvTitleText.setText("功能介绍");
				mCustomWebview.loadUrl(Constants.UrlConstants.GONGNENG_JIESHAO__URL);
			}else if(urlFlag == 2){
				mTvTitleText.setText("资费说明");
				mCustomWebview.loadUrl(Constants.UrlConstants.ZIFEI_TAOCAN_URL);
			}else if(urlFlag == 3){
				//关于我们
				mTvTitleText.setText("关于我们");
				mCustomWebview.loadUrl(Constants.UrlConstants.ABOUT_US_URL);
			}
			
		}
	}
	private void initTitle(){
		mIbTitleLeftBack = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);
		mIbTitleLeft = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_imagebutton);
		mIbTitleLeftBack.setVisibility(View.VISIBLE);
		mIbTitleLeft.setVisibility(View.GONE);
		
		mTvTitleText = (TextView) findViewById(R.id.tv_ax_title_bar_center_text);
		// Cleared so that an unmatched flag leaves the title blank.
		mTvTitleText.setText("");
		mIbTitleLeftBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回键
				onBackPressed();
			}
		});
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView(WebView wv){
		WebSettings setting = wv.getSettings();
		setting.setUseWideViewPort(true);// 这个很关键
		// Together with the wide viewport, this zooms out so the page width fits the screen.
		setting.setLoadWithOverviewMode(true);
		setting.setAllowFileAccess(true);// 设置允许访问文件数据
		setting.setLoadsImagesAutomatically(true);// 支持自动加载图片
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setInitialScale(25);
		// A plain WebViewClient keeps clicked links loading inside this WebView instead of an
		// external browser.
		wv.setWebViewClient(new WebViewClient());
		// js交互：如果想要用js+webview开发，需要用addJavascriptInterface这个方法将java对象映射到JS中
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts as "myweb".
			wv.addJavascriptInterface(this, "myweb");
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes immediately instead of stepping back through the WebView's page history.
		finish();
	}
}
