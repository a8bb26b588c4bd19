/*
 * Previews a stored theme. initData reads the subjectId extra, loads the theme from
 * theme_DBService and builds an ISimpleView through ContentData.getAllView from the theme's
 * package name and a jar path. The view from getCallInView goes into the LinearLayout built in
 * initView. onCreate, onResume and the call listener pass numeric signs to setImageSignView, and
 * closeAll sends 22 then 33 on pause, on Back and when the listener calls displayKeyboard.
 */
package com.yl.axdh.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovocw.common.useful.StringUtil;
import com.mmo.custom.IPhoneStatusListener;
import com.mmo.custom.ISimpleView;
import com.yl.axdh.base.ThemeBaseActivity;
import com.yl.axdh.utils.ContentData;
import com.yl.axdh.utils.SubjectBean;
import com.yl.axdh.utils.theme_DBService;

public class PreviewActivity extends ThemeBaseActivity {
	private float screenWidth, screenHeight;
	private LinearLayout ll;
	private SubjectBean subClient;
	private String subjectId;
	private ISimpleView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both sizes are display pixels; only screenHeight is used, to size a theme that isn't
		// full-screen.
		screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		// initView has to run before initData, because initData adds the theme view to ll and
		// skips the add while ll is null.
		initView();
		initData();
		try {
			// iv stays null when there is no subjectId or no stored theme, which is why this call
			// and those in onResume and closeAll are guarded.
			if (iv != null) {
				iv.setImageSignView(null, 44);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (iv != null) {
				iv.setImageSignView(null, 11);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The theme view is closed on every pause, not only on Back.
		closeAll();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void initData() {
		try {
			subjectId = getIntent().getStringExtra("subjectId");
			// Without a subjectId, nothing is built and no theme view is added.
			if (!StringUtil.isEmpty(subjectId)) {
				if (dbService == null)
					dbService = new theme_DBService(this);
				subClient = dbService.findTBTheme(subjectId);
				if (subClient != null) {
					// The jar path is the base folder, then the theme id, then abc1.jar; a theme
					// id of 7 gives BASE_SUBJECT_INFO + "7/abc1.jar".
					String jarPath = ContentData.BASE_SUBJECT_INFO
							+ subClient.getThemeId() + "/" + "abc1.jar";
					iv = ContentData.getAllView(this,
							new IPhoneStatusListener() {

								@Override
								public void refusePhone() {
								}

								@Override
								public void displayKeyboard() {
									// Closes the theme view and leaves the preview.
									closeAll();
									finish();
								}

								@Override
								public void callSpeaker() {
								}

								@Override
								public void callMute() {
								}

								@Override
								public void answerPhone() {
									iv.setImageSignView(null, 22);
								}

								@Override
								public void refusePhoneByMessage(String str) {
								}
							}, subClient.getPackageName(), jarPath, subjectId,
							this);
					LinearLayout.LayoutParams pp;
					// A full value of "1" or an empty value fills the screen, while any other
					// value gets half the screen height; a 1920-pixel screen gives 960.
					if (!StringUtil.isEmpty(subClient.getFull())) {
						if (subClient.getFull().equals("1"))
							pp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
						else
							pp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									(int) screenHeight / 2);
					} else {
						pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
					}
					// The layout holding the theme view becomes the content view only when both it
					// and iv exist.
					if (ll != null && iv != null) {
						View v = iv.getCallInView();
						ll.addView(v, pp);
						setContentView(ll);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Views are removed and ll is cleared before super.onDestroy, so the layout no longer
		// holds the theme view.
		if (ll != null) {
			ll.destroyDrawingCache();
			ll.removeAllViews();
			ll = null;
		}
		super.onDestroy();
	}

	public void closeAll() {
		try {
			if (iv != null) {
				iv.setImageSignView(null, 22);
				iv.setImageSignView(null, 33);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes the theme view before finishing and reports the key as handled; other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeAll();
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void initView() {
		ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

	}

	@Override
	protected void initViewData() {

	}

	@Override
	protected void initEvent() {

	}

}
