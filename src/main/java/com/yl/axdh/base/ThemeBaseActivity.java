/*
 * Gives theme screens a common Activity base: subclasses fill in four setup hooks and run them
 * through initAll. onCreate also caches the app's version code in the static ContentData field the
 * first time it is needed. destroyBitmaps lets a screen release the images behind a
 * CommonAdapter's rows. The click handler here is empty, so clicks do nothing unless a subclass
 * overrides onClick.
 */
package com.yl.axdh.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.yl.axdh.adapter.CommonAdapter;
import com.yl.axdh.bitmap.Egg_BitmapManager;
import com.yl.axdh.myerror.MyErroUtil;
import com.yl.axdh.utils.ContentData;
import com.yl.axdh.utils.MapBean;
import com.yl.axdh.utils.StringUtils;
import com.yl.axdh.utils.theme_DBService;

import java.util.List;
import java.util.Map;

/**
 * Base for theme screens. It sets up the shared database service and Volley queue in onCreate, stops
 * the queue in onDestroy and reports resume and pause to StatService. Subclasses must call initAll
 * themselves, because onCreate does not.
 */
public abstract class ThemeBaseActivity extends Activity implements View.OnClickListener {

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initViewData();

	protected abstract void initEvent();

	protected theme_DBService dbService; // 数据库访问
	public RequestQueue requestQueue;

	public TextView hd_common_typename;// 头部view
	public LinearLayout main_header_back;// 头部左侧 返回view

	// 点击重试
	public TextView helpTiShi;
	
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		context= this;
		dbService = new theme_DBService(this);
		requestQueue = Volley.newRequestQueue(ThemeBaseActivity.this);
		getMyAppVerCode();
	}
	
	
	/**
	 * Reads the version code only while the shared static value is zero or less, so the first
	 * activity created fills it and later ones skip the lookup; if the lookup throws, the value
	 * stays unset and the next onCreate tries again.
	 */
	public void getMyAppVerCode(){
		if(ContentData.myAppVerCode<=0){
			 try {
				ContentData.myAppVerCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls each hook once, in a fixed order: views, data, view data, then events.
	 */
	public void initAll() {
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}


	/**
	 * 清理图片 
	 * @param adapter
	 */
	public void destroyBitmaps(CommonAdapter adapter) {
		// Evicts from Egg_BitmapManager the bitmap of each MapBean row whose key is non-empty,
		// clears that row's map, then empties the adapter's list; rows of other types are only
		// removed by the clear. A null list skips all of that, but garbage collection is still
		// requested.
		List listItem = adapter.list;
		if (listItem != null) {
			for (int i = 0; i < listItem.size(); i++) {
				Object object = listItem.get(i);
				if (object instanceof MapBean) {
					MapBean mapBean = (MapBean) object;
					setNull(mapBean);
				}
			}
			listItem.clear();
		}
		System.gc();

	}
	
	private void setNull(MapBean mapBean){
		if(mapBean!=null){
			if(!StringUtils.isEmpty(mapBean.getKey())){
				Egg_BitmapManager.getInstance().remove(mapBean.getKey());
			}
			setNull(mapBean.getMap());
		}
	}
	
	private void setNull(Map map){
		if(map!=null){
			map.clear();
		}
	}
}
