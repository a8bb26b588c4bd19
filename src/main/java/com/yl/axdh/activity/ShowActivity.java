/*
 * Shows a call-screen preview for the signed-in user, using either the built-in layout or a view
 * loaded from the theme package now in use. onCreate runs initView, then initData, which takes the
 * cached user and calls ShowTheMe to choose between the two layouts and fill them. Both branches
 * start a DownTwoPicture task. It fetches the head image on a background thread, to external
 * storage or else to the shared soft-reference cache, and then shows it on the main thread. The
 * theme view in iv is shared with the lifecycle hooks, which pass it codes 11, 22 and 33 through
 * setImageSignView.
 */
package com.yl.axdh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.mmo.custom.IPhoneStatusListener;
import com.mmo.custom.ISimpleView;
import com.yl.axdh.R;
import com.yl.axdh.base.ThemeBaseActivity;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBHelperCopy;
import com.yl.axdh.fragment.SubjectFragment;
import com.yl.axdh.utils.AlwaysMarqueeTextView;
import com.yl.axdh.utils.ContentData;
import com.yl.axdh.utils.FloatWindow;
import com.yl.axdh.utils.GifView;
import com.yl.axdh.utils.LogUtils;
import com.yl.axdh.utils.SubjectBean;
import com.yl.axdh.utils.theme_DBService;
import com.yl.axdh.view.IsShowMineView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowActivity extends ThemeBaseActivity{

	
	/**
	 * Theme view, left null unless ShowTheMe takes the theme branch; the lifecycle hooks check it
	 * for null, and the type 1 download task is started only after it is set.
	 */
	private ISimpleView iv;
	
	private FrameLayout all;
	private LinearLayout alll;
	private LinearLayout btnBack;
	private LinearLayout down1;
	private SharedPreferences share = null;
	private String userId;
	private String userPhone;
	private UserInfo userInfoBean;
	private DBHelperCopy dbCopy;
	
	private SubjectBean sb;

	private TextView fv_adress;
	public static FloatWindow floatWin;
	private TextView sizebody;
	private AlwaysMarqueeTextView fv_phoneNum;
	private GifView simple_gifView;//简洁主题头像（动图）
	private ImageView simple_signImage;//简洁主题头像（静态图）
	private AlwaysMarqueeTextView tv_signContent;
	private Chronometer fv_addTime;
	private LinearLayout layout_all;
	/**
	 * Screen size in pixels, read in initView; ShowTheMe uses the height for half-screen themes
	 * and onPostExecute uses the width to size GIF heads.
	 */
	private float screenWidth;
	private float screenHeight;
	private String showMineMsg = "0";//隐藏：0 / 显示：1
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMineMsg = "0";
		setContentView(R.layout.show_activity);
		// If the intent has no "isshow" extra this becomes null; ShowTheMe tests it with
		// "1".equals, so a null value counts as hidden.
		showMineMsg = getIntent().getStringExtra("isshow");//隐藏："0" / 显示："1"
		// initView must come first, because ShowTheMe reads the widgets and the screenHeight it
		// sets.
		initView();
		initData();
		try {
			if(iv!=null){
				// The method is looked up by reflection, so a missing onCreatActivity only raises
				// NoSuchMethodException, which is ignored; any other failure is just logged.
				Method m = ISimpleView.class.getDeclaredMethod("onCreatActivity");
				m.invoke(iv);
			}
		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		try {
			if(iv!=null){
				// Only the theme view gets code 11 on resume; with the built-in layout iv is null
				// and nothing happens.
				iv.setImageSignView(null, 11);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override  
	public void onPause() {  
	    super.onPause();
	    // Each pause sends codes 22 and 33, so the theme view gets them whenever the screen leaves
	    // the foreground.
	    closeAll();
	}  
	
	public void closeAll(){
		try {
			if(iv!=null){
				iv.setImageSignView(null, 22);
				iv.setImageSignView(null, 33);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);	
	}

	
	@Override
	protected void initData() {
		// With no cached user, ShowTheMe is skipped and the layout stays as inflated.
		userInfoBean = Constants.CacheConstants.USER;
		if(userInfoBean != null){
			userId = userInfoBean.getUserId();
			userPhone = userInfoBean.getPhoneNumber();
			try {
				// Failures are only logged, so a theme that fails midway leaves whatever views
				// were already set up.
				ShowTheMe();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	public void ShowTheMe() {
		// dbService is inherited and is created here only if the base class has not created it.
		if(dbService==null){
			dbService = new theme_DBService(ShowActivity.this);
		}
		sb = dbService.findTbThemeUseNow();
		// A null result means no theme is in use, so the built-in layout is shown.
		if (sb == null) {//默认
			all.setVisibility(View.VISIBLE);
			alll.setVisibility(View.VISIBLE);
			down1.setVisibility(View.VISIBLE);
			tv_signContent.setText("");
			
			fv_addTime.start();
			// This local helper shadows the dbCopy field, which only updateLocal fills.
			DBHelperCopy dbCopy = new DBHelperCopy(ShowActivity.this);
			String address = dbCopy.getAddress(userPhone);
			fv_adress.setText(address);
			// Shows the contact name if one is found, otherwise the number itself.
			fv_phoneNum.setText(getContactNameByNumber(ShowActivity.this, userPhone));
			// Type 0 sends the result to the built-in GIF and static image widgets.
			DownTwoPicture downone = new DownTwoPicture(userInfoBean.getHeadImg(), 0);
			downone.execute();
		} else {//换主题
			all.setVisibility(View.VISIBLE);
			down1.setVisibility(View.GONE);
			alll.setVisibility(View.GONE);
			// Example: theme id 12 gives BASE_SUBJECT_INFO + "12/abc1.jar".
			String jarPath = ContentData.BASE_SUBJECT_INFO + sb.getThemeId() + "/abc1.jar";
			// Of the listener callbacks, answerPhone sends code 22 and displayKeyboard closes the
			// screen the same way the back key does; the rest do nothing.
			iv = ContentData.getAllView(this,new IPhoneStatusListener() {
				
				@Override
				public void answerPhone() {
					try {
						iv.setImageSignView(null, 22);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void refusePhone() {}
				
				@Override
				public void refusePhoneByMessage(String s){}

				@Override
				public void callMute() {}
				
				@Override
				public void callSpeaker() {}
				
				@Override
				public void displayKeyboard() {
					closeAll();
					finish();
				}
			},sb.getPackageName(), jarPath,sb.getThemeId(),ShowActivity.this);

			// A full flag of "1" or an empty flag fills the frame; any other value keeps full
			// width at half the screen height, e.g. 1280 tall gives 640.
			LinearLayout.LayoutParams pp = null;
			if(!StringUtil.isEmpty(sb.getFull())){
				if(sb.getFull().equals("1")){
					pp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
				}else{
					pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) screenHeight / 2);
				}
			}else{
				pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			if(all!=null){
				all.addView(iv.getCallInView(), pp);
				// The IsShowMineView is added after the theme view, so it is the later child of
				// the FrameLayout and is drawn on top.
				if("1".equals(showMineMsg)){//隐藏："0" / 显示："1"
					LinearLayout.LayoutParams pv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					pv.gravity = Gravity.BOTTOM;
					IsShowMineView ismv = new IsShowMineView(ShowActivity.this);
					ismv.setLayoutParams(pv);
					all.addView(ismv, pv);
				}
			}
			// updateLocal, the name, the timer and the cleared text sign all need iv, so they run
			// after getAllView has returned.
			updateLocal();
			if(iv.getPhoneView()!=null){
				iv.getPhoneView().setText(getContactNameByNumber(ShowActivity.this, userPhone));
			}
			if(iv.getTimeView()!=null){
				iv.getTimeView().start();
			}
			updateClientSignAll();
			// The head image is fetched only if the theme has an image sign view; type 1 sends the
			// result to the theme's widgets.
			if(iv.getImageSignView()!=null){
				DownTwoPicture downTwo = new DownTwoPicture(userInfoBean.getHeadImg(), 1);
				downTwo.execute();
			}
			
		} 
	}

	
	//清空主题自带的个性签名
	public void updateClientSignAll(){
		if(iv!=null && iv.getTextSignView()!=null){
			iv.getTextSignView().setText("");
		}
	}
	
	/**
	 * Reuses the dbCopy field, creating it on first call; an empty phone number or empty address
	 * leaves the theme's belong view as it was.
	 */
	public void updateLocal(){
		if(dbCopy==null){
			dbCopy = new DBHelperCopy(ShowActivity.this);
		}
		if(!StringUtil.isEmpty(userPhone)){
			String result = dbCopy.getAddress(userPhone);
			if(!StringUtil.isEmpty(result)){
				if(iv!=null){
					if(iv.getBelongView()!=null){
						iv.getBelongView().setText(result);
					}
				}
			}
		}
	}
	
	/**
	 * doInBackground returns "1" only when both the full and small images are stored, "0" when
	 * either fails, and "" if an exception occurs, e.g. a null URL; onPostExecute acts only on
	 * "1".
	 */
	class DownTwoPicture extends AsyncTask<String, String, String> {
		private String url = null;
		private int type;//0表示是简洁主题头像，1是其他主题的头像
		public DownTwoPicture(String url,int type) {
			this.url = url;
			this.type = type;
		}

		protected String doInBackground(String... args) {
			String result = "";
			try {
				String newUrl;
				// For a GIF the small variant is taken from the same name ending in ".jpg", so a
				// still copy is fetched next to the animation.
				if(url.indexOf(".gif") > 0){
					newUrl = url.replace(".gif", ".jpg");
				}else{
					newUrl = url;
				}
				newUrl = ContentData.getSmallUrl(newUrl);
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					// The && stops after the first failure, so the small image is not tried if the
					// full one fails.
					if(downPicSD(url) && downPicSD(newUrl)){
						result = "1";
					}else{
						result = "0";
					}
				}else{
					if(downPicNotSD(url) && downPicNotSD(newUrl)){
						result = "1";
					}else{
						result = "0";
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if("1".equals(result)){
				if(type == 0){//简洁主题头像
					if(url.indexOf(".gif") > 0 || url.indexOf(".GIF") > 0){
						String filepath = ContentData.getFileName(url);
						InputStream is = ContentData.getGifViewFromPath(filepath);
						simple_gifView.setGifImage(is);
						simple_gifView.setVisibility(View.VISIBLE);
						// A GIF head in the built-in layout is shown as a 90dp square.
						simple_gifView.setShowDimension(ContentData.dip2px(ShowActivity.this, 90), ContentData.dip2px(ShowActivity.this, 90));
						simple_signImage.setVisibility(View.GONE);
					}else{
						String newUrl = ContentData.getSmallUrl(url);
						Bitmap bitmap = null;
						String fileName = ContentData.getFileName(newUrl);
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							bitmap = BitmapFactory.decodeFile(fileName);
							ContentData.bmpIsNullDel(bitmap, fileName);
						} else {
							if (ContentData.superIndexImageCache != null
									&& ContentData.superIndexImageCache.size() > 0
									&& ContentData.superIndexImageCache
											.containsKey(newUrl)) {
								// The cache holds soft references, so get() may return null; then
								// no image is shown.
								bitmap = ContentData.superIndexImageCache.get(newUrl).get();
							}
						}
						if(bitmap!=null){
							simple_signImage.setVisibility(View.VISIBLE);
							simple_signImage.setImageBitmap(bitmap);
							simple_gifView.setVisibility(View.GONE);
						}
					}
				}else{
					// For image size "0", a static head is decoded from the full file and passed
					// with code 0. For other sizes, the small file or cache entry is set as the
					// view's background.
					if(iv.getImageSize().equals("0")){
						if(url.indexOf(".gif") > 0 || url.indexOf(".GIF") > 0){
							String filepath = ContentData.getFileName(url);
							InputStream is = ContentData.getGifViewFromPath(filepath);
							iv.getGifImageSignView().setGifImage(is);
							iv.getGifImageSignView().setVisibility(View.VISIBLE);
							iv.getImageSignView().setVisibility(View.GONE);
						}else{
							String filepath = ContentData.getFileName(url);
							Bitmap bitmap = BitmapFactory.decodeFile(filepath);
							if(bitmap != null){
								if(iv.getImageSignView()!=null){
									iv.getImageSignView().setVisibility(View.VISIBLE);
									if(iv.getGifImageSignView()!=null){
										iv.getGifImageSignView().setVisibility(View.GONE);
									}
									iv.setImageSignView(bitmap, 0);
								}
							}
						}
					}else{
						if(url.indexOf(".gif") > 0 || url.indexOf(".GIF") > 0){
							String filepath = ContentData.getFileName(url);
							InputStream is = ContentData.getGifViewFromPath(filepath);
							iv.getGifImageSignView().setGifImage(is);
							iv.getGifImageSignView().setVisibility(View.VISIBLE);
							// Width scales 80 px from a 480-wide base and height is 8/5 of it;
							// e.g. a 720-wide screen gives 120 by 192.
							int widths = (int)(80*screenWidth/480);
							int twoHeight = widths*8/5;
							Log.e("cest", "--widths--"+widths+"--twoHeight--"+twoHeight);
							iv.getGifImageSignView().setShowDimension(widths, twoHeight);
							iv.getImageSignView().setVisibility(View.GONE);
						}else{
							String newUrl = ContentData.getSmallUrl(url);
							Bitmap bitmap = null;
							String fileName = ContentData.getFileName(newUrl);
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								bitmap = BitmapFactory.decodeFile(fileName);
								ContentData.bmpIsNullDel(bitmap, fileName);
							} else {
								if (ContentData.superIndexImageCache != null
										&& ContentData.superIndexImageCache.size() > 0
										&& ContentData.superIndexImageCache
												.containsKey(newUrl)) {
									bitmap = ContentData.superIndexImageCache.get(newUrl).get();
								}
							}
							if(bitmap != null){
								if(iv.getImageSignView()!=null){
									iv.getImageSignView().setVisibility(View.VISIBLE);
									if(iv.getGifImageSignView()!=null){
										iv.getGifImageSignView().setVisibility(View.GONE);
									}
									iv.getImageSignView().setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true when the target file exists after the call. An existing file is not downloaded
	 * again, and an empty URL, a non-200 response or any exception gives false.
	 */
	public boolean downPicSD(String murl) {
		boolean flag = false;
		if(!StringUtil.isEmpty(murl)){
			try {
				String fileName = ContentData.getFileName(murl);
				File file = new File(fileName);
				if (!file.exists()) {
					URL url = new URL(murl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(30000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int len;
						try {
							while ((len = is.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
						} catch (Exception e) {
							// The partial file is deleted so a later call does not find a
							// truncated file and skip the download.
							file.delete();
							throw e;
						} finally {
							is.close();
							fos.close();
							conn.disconnect();
						}
					}
				}
				if(!file.exists()){
					LogUtils.LogForClass(SubjectFragment.class,
							"图片:"+murl+"未下载成功!", 2);
				}else{
					LogUtils.LogForClass(SubjectFragment.class,
							"图片下载成功:"+murl, 2);
					flag = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * Returns true on a cache hit or after decoding the stream into a soft reference stored under
	 * the URL; an empty URL or any exception gives false.
	 */
	public boolean downPicNotSD(String murl){
		boolean flag = false;
		try {
			if(!StringUtil.isEmpty(murl)){
				if (ContentData.superIndexImageCache != null
						&& ContentData.superIndexImageCache.size() > 0
						&& ContentData.superIndexImageCache.containsKey(murl)) {
					flag = true;
				}
				if(!flag){
					URL url = new URL(murl);
					InputStream is = (InputStream) url.getContent();
					SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(
							BitmapFactory.decodeStream(is));
					is.close();
					ContentData.superIndexImageCache.put(murl, bitmap);
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override  
	protected void onDestroy() {  
	    // Removes every child, including the theme view added by ShowTheMe, before the activity is
	    // destroyed.
	    if(all!=null){
	    	all.destroyDrawingCache();
	    	all.removeAllViews();
	    	all = null;
	    }
	    super.onDestroy();
	}

	@Override
	protected void initView() {
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		sizebody = (TextView)findViewById(R.id.sizebody);
		// The height scales 176 px from a 480-wide base; e.g. 720 wide gives 264.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)screenWidth, (int)(screenWidth/480*176));
		sizebody.setLayoutParams(params);
		down1 = (LinearLayout)findViewById(R.id.down1);
		btnBack = (LinearLayout)findViewById(R.id.btnBack);
		alll = (LinearLayout)findViewById(R.id.alll);
		fv_phoneNum = (AlwaysMarqueeTextView) findViewById(R.id.fv_phoneNum);
		
		fv_adress = (TextView)findViewById(R.id.fv_adress);
		all = (FrameLayout)findViewById(R.id.all);// 总界面
		simple_gifView = (GifView)findViewById(R.id.simple_gifView);
		simple_signImage = (ImageView)findViewById(R.id.simple_signImage);
		tv_signContent = (AlwaysMarqueeTextView)findViewById(R.id.tv_signContent);
		fv_addTime = (Chronometer)findViewById(R.id.fv_addTime);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					ShowActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
	}

	private void initializeSimple() {
		floatWin.getSignImage().setVisibility(View.GONE);
		floatWin.getSignText().setVisibility(View.VISIBLE);
		floatWin.getSignText().setText("");
		floatWin.getBtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					floatWin.destroy();
					ShowActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	/**
	 * The app's teldata lookup comes first. Only its "ERR" result falls back to the system
	 * contacts filter URI, so a number simply not found there is returned as is without asking the
	 * system contacts.
	 */
	public static String getContactNameByNumber(Context context,String phoneNum){ 
		String name = phoneNum;
		String dbContact = getDBContactNameByNumber(phoneNum);
		if("ERR".equals(dbContact)){
			Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum); 
			Cursor cursor = context.getContentResolver().query(uri, new String[] { Phone.DISPLAY_NAME }, null, null, null); 
			// The first matching row's display name is used; with no rows, name keeps the passed
			// number.
			if (cursor.moveToFirst()) { 
				name = cursor.getString(0);
			}
			cursor.close();
		}else{
			return dbContact;
		}
		return name;
	} 
	
	 // 查询失败时返回 "ERR"，未找到时返回传入的号码
	 public static String getDBContactNameByNumber(String phoneNum) {   
		 Cursor cursor=null; 
		 SQLiteDatabase mDb = null;
		 String result;
		 try{
		 result = phoneNum;

		 // The "+86" or "86" prefix is dropped here. The query strips "+86", dashes and spaces from
		 // stored numbers and also accepts a leading "86", so "+86 123-4567" and "86 123-4567" match
		 // "1234567" while an "86" inside the number is kept. A null number throws and yields "ERR".
		 if(phoneNum.startsWith("+86")){
				phoneNum = phoneNum.substring(3);  
		  }else if(phoneNum.startsWith("86")){
				phoneNum = phoneNum.substring(2);  
		  } 
		 // The database is opened read-only at a fixed path; a missing file or a denied open ends
		 // in the catch and yields "ERR".
		 mDb = SQLiteDatabase.openDatabase("/data/data/com.yl.signature/databases/teldata",null,SQLiteDatabase.OPEN_READONLY); 
		 String sql = "select name from contacts where replace(replace(replace(number,'+86',''),'-',''),' ','') in (?, '86' || ?) ";  
		 // The same number is bound twice: once as is, and once after the '86' prefix.
		 cursor = mDb.rawQuery(sql,new String[]{phoneNum, phoneNum});  
		 if (cursor.moveToFirst()) {  
			 result = cursor.getString(0);  
		 } 
		 }catch(Exception e){
			 result = "ERR";
		 }finally{
			 if (cursor != null) {  
				 try {
					 cursor.close();
				 } catch (Exception e) {
				 }
			 }
			 if (mDb != null) {  
				 try {
					 mDb.close();
				 } catch (Exception e) {
				 }
			 }
		 }
		 return result;
	 }  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the theme's keyboard callback, and returning true keeps the default
		// handling from running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			closeAll();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
