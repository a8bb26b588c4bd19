/*
 * Runs a dial pad whose keypad writes into a number field that never opens the soft keyboard. A
 * TextWatcher on that field switches the view between the call log, which is empty input, and T9
 * contact search results, which is typed input. Ordinary calls start the system dialer through
 * ACTION_CALL. Free calls open a full-screen calling dialog and send the request through
 * NetManager after a 2000 ms delayed check that a cancel can stop. callLogHandler takes actions on
 * list entries, and callHandler takes free-call results and stores the returned leftTime on the
 * user in the database and in Constants.CacheConstants.USER. onCreateView must run before
 * onViewCreated, and onViewCreated before onResume, because the later steps use the views and
 * adapters that the earlier ones create.
 */
package com.yl.axdh.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.axdh.R;
import com.yl.axdh.activity.ContactModifyActivity;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.adapter.CallLogAdapter;
import com.yl.axdh.adapter.ContactSearchAdapter;
import com.yl.axdh.async.CallLogAsyncHandler;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.bean.ContactCallLog;
import com.yl.axdh.bean.Result;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.cache.ContactCache;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.dialog.CallPhoneDialog;
import com.yl.axdh.net.manager.NetManager;
import com.yl.axdh.utils.Compare;
import com.yl.axdh.utils.ContactsHelper;
import com.yl.axdh.utils.EmergencyCalls;
import com.yl.axdh.utils.PhoneNumUtil;
import com.yl.axdh.utils.SharePreferenceUtil;
import com.yl.axdh.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨号盘界面
 */
public class BoHaoPanFragment extends Fragment implements OnClickListener {

	/**
	 * Root view inflated in onCreateView; initTitle and initViews look up every child through it,
	 * so they only work after onCreateView has returned.
	 */
	private View			fragmentView				= null;
	/**
	 * Static so that the static vHandler can reach it; it holds the number area of the instance
	 * whose initViews ran most recently.
	 */
	private static LinearLayout		mLlNumberArea					= null;
	private static ImageButton		mIbNumberAreaGone				= null;
	private Button			mBtnMihaoBohao					= null;
	private Button			mBtnPuTongBohao					= null;
	private EditText		mEtInputPhone					= null;

	private ImageButton		mIbTitleLeft					= null;
	private ImageButton		mIbTitleLeftBack				= null;
	private ImageView		mIbRigthAddContact				= null;
	private TextView		mTvTitleText					= null;
	private RelativeLayout	mRlRigthMeun					= null;

	private AudioManager	am								= null;
	/**
	 * Set to the host activity in onCreateView and read by the list click listeners as
	 * BoHaoPanFragment.context when they build CallPhoneDialog.
	 */
	private static Context			context							= null;
	private TextView		mPhoneInfo						= null;
	private LinearLayout	btnWuXinJian, btnWuSendSMS      = null;
	private LinearLayout    mWuCaoZuo                       = null;       
	private LinearLayout	input_phone_number				= null;
	private ContactSearchAdapter contactAdapter				= null;
	/**
	 * The full cached contact list from ContactCache; it is reloaded in onResume and whenever the
	 * input becomes empty, and it is the base for the substring search when isAppend is false.
	 */
	private List<Contact> 	contacts						= null;
	/**
	 * The list most recently handed to contactAdapter for search results; search item clicks index
	 * into it, so every search must assign it together with contactAdapter.setContacts.
	 */
	private List<Contact>   contactsCache                   = null;
	private ContactCache	contactCache					= null;
	private ListView		mSearchContacts					= null;
	private ListView		mContacts						= null;
	private static HomeFragmentActivity		mHomeActivity					= null;
	private			Map<Integer, Integer> 	map 							= new HashMap<Integer, Integer>();
	private			CallLogAsyncHandler		cah								= null;
	private			List<ContactCallLog>	listCallLog						= null;
	private			CallLogAdapter 			callLogAdapter					= null;
	/**
	 * Number of the free call in progress; the redial button only redials while this is non-empty,
	 * and it is cleared by the cancel button, onPause and onStop.
	 */
	private			String 					currentPhoneNumber 				= "";
	/**
	 * Display name passed to doCall for typed numbers; only the substring search and the cancel
	 * button change it.
	 */
	private         String                  currentName                     = "";
	/**
	 * Set when call or doCall starts. In onResume a true value skips the contact refresh and is
	 * reset to false, so the call-log check right after it sees false. Example: after returning
	 * from a call the contact adapter keeps its list, and the call log is still reloaded.
	 */
	private         boolean 				isDoCall  						= false;
	/**
	 * Local user for free calls, taken from Constants.CacheConstants.USER or, when that is null,
	 * from the database in onCreateView.
	 */
	private			UserInfo				 user     						= null;
	ContactsHelper	contactsHelper							= null;
	View itemBottomView				= null;
	/**
	 * Any message toggles the number area regardless of msg.what, swaps the arrow icon and tells
	 * the home activity which way the tab now points. It reads the static views, so it needs
	 * initViews to have run first, because those fields start null.
	 */
	public static Handler vHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (mLlNumberArea.getVisibility() == View.GONE) {
				mLlNumberArea.setVisibility(View.VISIBLE);
				mIbNumberAreaGone.setImageResource(R.drawable.ax_downarrow_icon);
				mHomeActivity.settabBaohaoDown();
			} else if (mLlNumberArea.getVisibility() == View.VISIBLE) {
				mLlNumberArea.setVisibility(View.GONE);
				mIbNumberAreaGone.setImageResource(R.drawable.ax_uparrow_icon);
				mHomeActivity.settabBaohaoUp();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every singleton and the audio service are fetched before inflation, so all later
		// callbacks can assume context, nm and dbService are set.
		context 					= getActivity();
		mHomeActivity 				= HomeFragmentActivity.getInstance();
		nm							= NetManager.getInstance();
		dbService					= DBService.getInstance(context);
		mSPU                        = new SharePreferenceUtil(context); 
		
		// The shared cached user takes priority; the database is only read when the cache is
		// empty.
		user 						= Constants.CacheConstants.USER;
		if (user == null) {
			user = dbService.selectUserInfo();
		}
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		fragmentView = inflater.inflate(R.layout.t9text, container, false);
		Log.i("modo", android.os.Build.MODEL);
		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initTitle sets helplayout and both animations, and initViews creates the adapters and
		// listeners; onResume later calls contactAdapter.setContacts, so initViews must have run
		// by then.
		initTitle();
		initViews();
		// Bottom-bar keys are owned by the home activity and are routed here by their tags. The
		// long press clears the input, which fires the TextWatcher and brings back the call-log
		// view; returning false leaves the event unconsumed.
		mHomeActivity.setBohaoClickClickListener(mBottomClickListener);
		mHomeActivity.setBohaoLongClickListener(new View.OnLongClickListener() {//删除的长按事件
			
			@Override
			public boolean onLongClick(View v) {
				mEtInputPhone.setText("");
				return false;
			}
		});
		
	}

	@Override
	public void onResume() {

		// Contacts and the T9 helper are fetched again on every resume, so changes made elsewhere
		// are seen here.
		contactCache =ContactCache.getInstance();
		contacts = contactCache.getContactCache();
		contactsHelper = ContactsHelper.getInstance(context);
		// Right after a call the contact adapter keeps its current list and the flag is cleared.
		if ( !this.isDoCall ) {
			contactAdapter.setContacts(contacts);
			contactAdapter.notifyDataSetChanged();
		} else {
			this.isDoCall = false;
		}
		
		// Because the block above already reset the flag, this branch always reaches initCallLog.
		if ( !this.isDoCall ) {
			initCallLog();
		} else {
			this.isDoCall = false;
		}
		
		super.onResume();
	}
	
	private void initCallLog() {
		// A new async handler is made for every load; callLogHandler case 0 receives the loaded
		// list, and case 4 uses this same cah to delete entries.
		cah = new CallLogAsyncHandler(context.getContentResolver(), context, this.callLogHandler);
		cah.startQueryCallLog();
	}
	
	private void initViews() {
		
		// Both adapters are created here, before any list is filled; CallLogAdapter is given
		// callLogHandler.
		callLogAdapter = new CallLogAdapter(context, callLogHandler);
		contactAdapter = new ContactSearchAdapter(context, 1);
		mEtInputPhone 	= (EditText) fragmentView.findViewById(R.id.phone);
		// TYPE_NULL keeps the soft keyboard closed, so the text changes only through input,
		// delete, setText and the long press.
		mEtInputPhone.setInputType(InputType.TYPE_NULL);//禁止软键盘
		mEtInputPhone.addTextChangedListener(new TextWatcherChangedListener());
	    // This assumes the twelve keypad view ids are consecutive from R.id.dialNum1; every key is
	    // routed to onClick, which inserts the key's tag.
	    for (int i = 0;i<12;i++){
            View v = fragmentView.findViewById(R.id.dialNum1+i);
            v.setOnClickListener(this);
        }
	    mPhoneInfo 		= (TextView) fragmentView.findViewById(R.id.tv_phone_info);
		btnWuXinJian 	= (LinearLayout) fragmentView.findViewById(R.id.btn_wu_xinjian);//添加名片
		btnWuSendSMS  	= (LinearLayout) fragmentView.findViewById(R.id.btn_wu_fasongxinxi);//以信息发送
		btnWuXinJian	.setOnClickListener(this);
		btnWuSendSMS	.setOnClickListener(this);

		mWuCaoZuo		= (LinearLayout) fragmentView.findViewById(R.id.bohaopan_wu_cao_zuo);
		mSearchContacts = (ListView) fragmentView.findViewById(R.id.lv_ax_search_contact_list);
		mSearchContacts.setAdapter(contactAdapter);
		mContacts       = (ListView) fragmentView.findViewById(R.id.lv_ax_tonghua_contact_list);
	    mLlNumberArea   = (LinearLayout) fragmentView.findViewById(R.id.ll_ax_number_area);
	    mBtnMihaoBohao 	= (Button) fragmentView.findViewById(R.id.btn_ax_mihaobohao);
	    mBtnPuTongBohao = (Button) fragmentView.findViewById(R.id.btn_ax_putongbohao);
	    input_phone_number = (LinearLayout) fragmentView.findViewById(R.id.input_phone_number);
	    // Hidden until the TextWatcher sees at least one character in the field.
	    input_phone_number.setVisibility(View.GONE);
	    mBtnMihaoBohao.setOnClickListener(this);
	    mBtnPuTongBohao.setOnClickListener(this);
	    mIbNumberAreaGone = (ImageButton) fragmentView.findViewById(R.id.ib_ax_number_gone);
	    mIbNumberAreaGone.setOnClickListener(this);
		mContacts 		.setAdapter(callLogAdapter);
		mSearchContacts .setTextFilterEnabled(true);
		mContacts 		.setFocusableInTouchMode(true);
		// A touch on the call log collapses the keypad and the help layer; returning false lets
		// the list still scroll and handle item clicks.
		mContacts 		.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					 mLlNumberArea.setVisibility(View.GONE);
                     mHomeActivity.settabBaohaoUp();
                     if (helplayout.getVisibility() == View.VISIBLE) {
          				helplayout.setVisibility(View.GONE);
          				helplayout.startAnimation(douwAnima);
          			}
				}
				return false;
			}
			
		}); 
		
		// Same collapse for the search list, but it notifies the activity through setBaohaoUp
		// instead of settabBaohaoUp.
		mSearchContacts .setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					mLlNumberArea.setVisibility(View.GONE);
                    mHomeActivity.setBaohaoUp();
                    if (helplayout.getVisibility() == View.VISIBLE) {
 						helplayout.setVisibility(View.GONE);
        				helplayout.startAnimation(douwAnima);
					}
				}
				return false;
			}
			
		}); 
		
		mContacts.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes listCallLog, which callLogHandler cases 0 and 5 assign and
				// shrink together with the adapter data.
				ContactCallLog callLog = listCallLog.get(position);
				CallPhoneDialog dialog = new CallPhoneDialog(BoHaoPanFragment.context, 
						R.style.CustomProgressDialog, callLogHandler, callLog, null, "0");
				dialog.show();
			}
			
		});
		mSearchContacts.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes contactsCache, which mirrors the search adapter's list. The
				// dialog gets the contact and mode "1", and the call-log list passes the entry and
				// mode "0".
				Contact contact =  contactsCache.get(position);
				CallPhoneDialog dialog = new CallPhoneDialog(BoHaoPanFragment.context, 
						R.style.CustomProgressDialog, callLogHandler, null, contact, "1");
				dialog.show();
			}

		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All twelve keypad cases do the same thing: insert the key's tag only while the whole
		// text is shorter than limitLength. Example: with 24 characters entered, further presses
		// are ignored wherever the cursor is.
		case R.id.dialNum1:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum2:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum3:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum4:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum5:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum6:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum7:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum8:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum9:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialx:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialNum0:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
		case R.id.dialj:
			if(mEtInputPhone.getText().length() < limitLength)
				input(v.getTag().toString());
			break;
        // Ordinary dialing has no emergency or canCall check; any non-empty text goes to the
        // system dialer.
        case R.id.btn_ax_putongbohao:
        	String phone1 = mEtInputPhone.getText().toString();
			if (TextUtils.isEmpty(phone1)) {
				Toast.makeText(context, "请输入号码" ,Toast.LENGTH_SHORT ).show();
	    	} else {
	    		call(phone1);
			}
        	break;
        case R.id.btn_ax_mihaobohao:
        	// Free dialing refuses empty input and emergency or special numbers.
        	// PhoneNumUtil.canCall then chooses between a free call and a prompt that offers an
        	// ordinary call instead.
        	final String phone = mEtInputPhone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(context, "请输入号码" ,Toast.LENGTH_SHORT ).show();
	    	} else if (!TextUtils.isEmpty(phone) && EmergencyCalls.isEmergencyCalls(phone)) {
				Toast.makeText(context, "紧急号码及特殊号码，请使用普通拨号" ,Toast.LENGTH_SHORT ).show();
			} else {
				boolean isCanCall = PhoneNumUtil.canCall(phone);
				if ( isCanCall ) {
					doCall(phone, currentName, this.callHandler, 0);
					currentPhoneNumber = phone;
				} else {
					// Any earlier prompt is dismissed first, so only one prompt is open and
					// notCanCallDialog always refers to it.
					if ( notCanCallDialog != null ) {
						notCanCallDialog.dismiss();
					}
					notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
							"提示", "该号码不支持免费通话，请采用普通拨号", new OnClickListener() {
								@Override
								public void onClick(View v) {
									call(phone);
									notCanCallDialog.dismiss();
								}
							}, "取消呼叫" , "普通拨号");
				}
			}
        	break;
        // Unlike vHandler and the bottom "bohao" key, this toggle does not notify the home
        // activity.
        case R.id.ib_ax_number_gone:
        	if (mLlNumberArea.getVisibility() == View.GONE) {
				mLlNumberArea.setVisibility(View.VISIBLE);
				mIbNumberAreaGone.setImageResource(R.drawable.ax_downarrow_icon);
			} else if (mLlNumberArea.getVisibility() == View.VISIBLE) {
				mLlNumberArea.setVisibility(View.GONE);
				mIbNumberAreaGone.setImageResource(R.drawable.ax_uparrow_icon);
			}

        	break;
        	case R.id.btn_wu_xinjian:
        		// Both actions close the help layer before they check the input.
        		helplayout.setVisibility(View.GONE);//新建
    			helplayout.startAnimation(douwAnima);
				String phone2 = mEtInputPhone.getText().toString();
				if (TextUtils.isEmpty(phone2)) {
					Toast.makeText(context, "请输入号码" ,Toast.LENGTH_SHORT ).show();
		    	} else {
		    		Intent intent = new Intent(context, ContactModifyActivity.class);
		    		// Flag 0 and the typed number are passed to ContactModifyActivity as
		    		// add_mobile.
		    		intent.putExtra("contact_modify_flag", 0);
		    		intent.putExtra("add_mobile", phone2);
		    		startActivity(intent);
				}
				break;
        	case R.id.btn_wu_fasongxinxi:
        		helplayout.setVisibility(View.GONE);
    			helplayout.startAnimation(douwAnima);
				String phone3 = mEtInputPhone.getText().toString();
				if (TextUtils.isEmpty(phone3)) {
					Toast.makeText(context, "请输入号码" ,Toast.LENGTH_SHORT ).show();
		    	} else {
		    		 // Opens an SMS composer for the typed number with an empty body.
		    		 Uri uri = Uri.parse("smsto:" + phone3);   
		    		Intent sms = new Intent(Intent.ACTION_SENDTO,uri);   
		    		sms.putExtra("sms_body", "");   
		    		startActivity(sms);  
				}
				break;
		default:
			break;
		}
	}
	
	public void show_progress(String title) {
		// Any previous progress dialog is cancelled and dropped, so at most one is held in
		// mProgressDialol.
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		// An empty or null title falls back to the default connecting text.
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,TextUtils.isEmpty(title)?"密号呼叫中，正在连接被叫\n请稍后...":title);
	}

	public void close_progress() {
		// Safe to call repeatedly; onPause and onStop both call it.
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}
	
	private void initTitle() {
		mIbTitleLeftBack= (ImageButton) fragmentView.findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);//返回
		mIbTitleLeft 	= (ImageButton) fragmentView.findViewById(R.id.ib_ax_title_bar_left_imagebutton);//开放式菜单
		mRlRigthMeun 	= (RelativeLayout) fragmentView.findViewById(R.id.rl_ax_title_bar_right_relativelayout);//右边菜单
		mIbRigthAddContact= (ImageView) fragmentView.findViewById(R.id.ib_ax_title_bar_right_add_imagebutton);
		// The right menu and the add icon start hidden; setSearchContacts shows them when a search
		// finds no contact.
		mRlRigthMeun.setVisibility(View.GONE);
		mIbRigthAddContact.setVisibility(View.GONE);
		mIbTitleLeftBack.setVisibility(View.GONE);  
		mIbTitleLeft.setVisibility(View.VISIBLE);
		// douwAnima is played whenever helplayout is hidden and upAnima when it is shown.
		douwAnima=AnimationUtils.loadAnimation(context,R.anim.out_translate_top_home);  
		upAnima=AnimationUtils.loadAnimation(context,R.anim.in_translate_top_home);  
		helplayout = (FrameLayout) fragmentView.findViewById(R.id.helplayout);//帮助界面
		LinearLayout bgclick = (LinearLayout) fragmentView.findViewById(R.id.bgclick);
		mTvTitleText 	=  (TextView) fragmentView.findViewById(R.id.tv_ax_title_bar_center_text);
		mTvTitleText.setText("拨号盘");
		mIbTitleLeft    .setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							HomeFragmentActivity.getInstance().getSlidingMenu().toggle();
						}
					});
		
		// A tap on the background of the help layer hides it.
		bgclick.setOnClickListener(new View.OnClickListener() {//点击背景收起帮助界面
			
			@Override
			public void onClick(View v) {
				helplayout.setVisibility(View.GONE);
				helplayout.startAnimation(douwAnima);
			}
		});
		
		// The right menu toggles the help layer between shown and hidden.
		mRlRigthMeun.setOnClickListener(new View.OnClickListener() {//点击menu事件
			
			@Override
			public void onClick(View v) {//切换帮助界面显示
				if (helplayout.getVisibility() == View.VISIBLE) {
    				helplayout.setVisibility(View.GONE);
    				helplayout.startAnimation(douwAnima);
				} else {
    				helplayout.setVisibility(View.VISIBLE);
    				helplayout.startAnimation(upAnima);
				}
			}
		});
	}
	
				/**
				 * Assigned in initTitle; the touch listeners, setSearchContacts and the
				 * TextWatcher all hide it when it is visible.
				 */
				FrameLayout helplayout;
	private 	Animation upAnima;
	private 	Animation douwAnima;
	/**
	 * 根据用户输入过滤显示联系人列表
	 * @param param
	 */
	public void setSearchContacts(String param,boolean isAppend) {
		// Substring search over names and phone numbers.
		contactsCache = new ArrayList<Contact>();
		List<Contact> contactsShow ;
		// When appending, the search narrows the list already shown in the adapter instead of the
		// full contact list.
		if(isAppend){
			contactsShow = contactAdapter.getContacts();
		}else{
			contactsShow =contacts ;
		}
		List<Contact>			contactsTemp 	 = new ArrayList<Contact>();
		// An empty param matches nothing, so the empty-result branch below runs.
		if ( !TextUtils.isEmpty(param) ) {
			
			for ( int i=0; i<contactsShow.size(); i++ ) {
				String name = contactsShow.get(i).getName();
				String phone = contactsShow.get(i).getPhoneNum();
				if(name.contains(param) || phone.contains(param)){
					contactsTemp.add(contactsShow.get(i));
					// currentName ends as the name of the last match and is only reset while
					// nothing has matched yet. Example: with A "13800" and B "13900" and param
					// "139", A resets it to "" and B sets it to "B".
					currentName = contactsShow.get(i).getName();
				} else if (contactsTemp.isEmpty()) {
					currentName = "";
				}
			}
		}
		
		// No match shows the add-contact icon; any match hides it and the help layer.
		if ( contactsTemp.size() <= 0 ) {
			mRlRigthMeun.setVisibility(View.VISIBLE);
			mIbRigthAddContact.setVisibility(View.VISIBLE);
		} else {
			mRlRigthMeun.setVisibility(View.GONE);
			mIbRigthAddContact.setVisibility(View.GONE);
			if (helplayout.getVisibility() == View.VISIBLE) {
 				helplayout.setVisibility(View.GONE);
				helplayout.startAnimation(douwAnima);
			}
		}
		
		contactsCache = contactsTemp;
		contactAdapter.setContacts(contactsTemp);
		contactAdapter.notifyDataSetChanged();
	}
	
	public void setSearchContacts(String param) {
		// T9 search used by the TextWatcher; ContactsHelper does the matching, and currentName is
		// left unchanged.
		List<Contact> contactsTemp  = contactsHelper.parseT9InputSearchContacts(param);
		contactAdapter.setContacts(contactsTemp);
		contactsCache = contactsTemp;
		contactAdapter.notifyDataSetChanged();
		
		// Same visibility rule as the substring search: the add-contact icon appears only for an
		// empty result.
		if ( contactsTemp.size() <= 0 ) {
			mRlRigthMeun.setVisibility(View.VISIBLE);
			mIbRigthAddContact.setVisibility(View.VISIBLE);
		} else {
			mRlRigthMeun.setVisibility(View.GONE);
			mIbRigthAddContact.setVisibility(View.GONE);
			if (helplayout.getVisibility() == View.VISIBLE) {
 				helplayout.setVisibility(View.GONE);
				helplayout.startAnimation(douwAnima);
			}
		}
	}
	
	public      Handler                 callLogHandler                  = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Dispatches on msg.what: 0 loads the list, 1 and 7 make ordinary calls, 2 and 6 make
			// free calls, 4 starts a delete and 5 applies the delete result.
			switch (msg.what) {
			case 0: // 加载列表
				// The loaded list becomes listCallLog, which item clicks and case 5 index.
				listCallLog = (List<ContactCallLog>) msg.obj;
				callLogAdapter.setAdapterData(listCallLog);
				callLogAdapter.notifyDataSetChanged();
				break;

			case 1: // 普通拨号[通话记录]
				ContactCallLog c = (ContactCallLog) msg.obj;
				// Call-log numbers are dialed exactly as stored, with no emergency or canCall
				// check.
				String phone = c.getNumber();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(context, "无号码，请检查后拨号" ,Toast.LENGTH_SHORT ).show();
					return;
				} else {
					call(phone);
				}
				break;

			case 2: // 免费拨打[通话记录]
				ContactCallLog c2 = (ContactCallLog) msg.obj;
				// Free calls from the log follow the same checks as the keypad; an empty name is
				// passed as "".
				final String phone2 = c2.getNumber();
				if (TextUtils.isEmpty(phone2)) {
					Toast.makeText(context, "请输入号码" ,Toast.LENGTH_SHORT ).show();
					return;
				} else if (!TextUtils.isEmpty(phone2) && EmergencyCalls.isEmergencyCalls(phone2)) {
					Toast.makeText(context, "紧急号码及特殊号码，请使用普通拨号" ,Toast.LENGTH_SHORT ).show();
					return;
				} else {
					
					boolean isCanCall = PhoneNumUtil.canCall(phone2);
					if ( isCanCall ) {
						doCall(phone2, TextUtils.isEmpty(c2.getName()) ? "" : c2.getName(), callHandler, 0);
						currentPhoneNumber = phone2;
					} else {
						if ( notCanCallDialog != null ) {
							notCanCallDialog.dismiss();
						}
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
								"提示", "该号码不支持免费通话，请采用普通拨号", new OnClickListener() {
									@Override
									public void onClick(View v) {
										call(phone2);
										notCanCallDialog.dismiss();
									}
								}, "取消呼叫" , "普通拨号");
					}
				}
				break;
			case 4: // 删除
				// arg1 carries the list position and obj the entry; cah deletes by the entry's
				// call-log id.
				int position = msg.arg1;
				ContactCallLog c4 = (ContactCallLog) msg.obj;
				cah.startDelete(position, c4.getCallLogId());
				break;

			case 5: //删除更新-提示[删除内部消息]
				// obj is the index to remove, and -1 means nothing to remove. Example: key 3
				// removes the fourth entry and clears the adapter's selected position.
				int key = (Integer) msg.obj;
				if (key != -1) {
					listCallLog.remove(key);
					Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
					callLogAdapter.setCurrentPosition(-1);
					callLogAdapter.notifyDataSetChanged();
				} else {
					return;
				}
				break;
			case 6: // 免费拨打[联系人]
				Contact contact = (Contact) msg.obj;
				// Spaces are removed before the canCall check and the free call; case 7 dials the
				// stored number unchanged.
				final String phonenum  = contact.getPhoneNum().replace(" ", "");
				if (TextUtils.isEmpty(phonenum)) {
					Toast.makeText(context, "请输入号码" ,Toast.LENGTH_SHORT ).show();
					return;
				} else {
					String contactName = contact.getName();
					
					boolean isCanCall = PhoneNumUtil.canCall(phonenum);
					if ( isCanCall ) {
						doCall(phonenum, contactName, callHandler, 0);
					} else {
						if ( notCanCallDialog != null ) {
							notCanCallDialog.dismiss();
						}
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
								"提示", "该号码不支持免费通话，请采用普通拨号", new OnClickListener() {
									@Override
									public void onClick(View v) {
										call(phonenum);
										notCanCallDialog.dismiss();
									}
								}, "取消呼叫" , "普通拨号");
					}
				}
				break;
			case 7: // 普通拨打[联系人]
				Contact contact2 = (Contact) msg.obj;
				// Ordinary contact calls skip the emergency and canCall checks.
				String phonenum1 = contact2.getPhoneNum();
				if (TextUtils.isEmpty(phonenum1)) {
					Toast.makeText(context, "无号码，请检查后拨号" ,Toast.LENGTH_SHORT ).show();
					return;
				} else {
					call(phonenum1);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	Dialog 					notCanCallDialog = null;
	@Override
	public void onPause() {
		super.onPause();
		
		// Leaving the screen closes both dialogs and forgets the free-call number. closeCallDialog
		// dismisses rather than cancels, so callTime is not set and a pending delayed request
		// still runs.
		close_progress();
		closeCallDialog();
		currentPhoneNumber = "";
		// Clearing the field fires the TextWatcher, so the call log is shown again on return;
		// because call() opens another activity, a typed number is cleared whenever a call starts.
		String temp_phone = this.mEtInputPhone.getText().toString(); 
		if ( !TextUtils.isEmpty(temp_phone) ) {
			this.mEtInputPhone.setText("");
		}
	}
	
	@Override
	public void onStop() {
	
		// Repeats the onPause cleanup; by then nothing is normally left to close or clear.
		super.onStop();
		
		close_progress();
		closeCallDialog();
		currentPhoneNumber = "";
		String temp_phone = this.mEtInputPhone.getText().toString(); 
		if ( !TextUtils.isEmpty(temp_phone) ) {
			this.mEtInputPhone.setText("");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A free call whose delayed request has not run yet is dropped, as a cancelled dialog is.
		callTime = System.currentTimeMillis() - startCalltime;
	}
	
	/**
	 * 数字键输入
	 * 向字符串中插入输入内容
	 * @param str
	 */
	private void input(String str) {
		// Inserts str at the cursor and moves the cursor past it. Example: "1368" with the cursor
		// at 2 and key "5" gives "13568", cursor 3. The second getSelectionStart is read before
		// setText runs, so it equals cursor.
		int cursor = mEtInputPhone.getSelectionStart();
		String text = mEtInputPhone.getText().toString();
		mEtInputPhone.setText(text.substring(0, cursor) + str
				+ text.substring(mEtInputPhone.getSelectionStart(), text.length()));

		mEtInputPhone.setSelection(cursor + 1, cursor + 1);
	}

	/**
	 * Upper bound on the field length for keypad input.
	 */
	int                     limitLength                     = 24;
	/**
	 * 删除字符串
	 */
	private void delete() {
		// Removes the character before the cursor and moves the cursor back one. Example: "13568"
		// with the cursor at 3 gives "1368" with the cursor at 2; at cursor 0 nothing changes.
		int cursor = mEtInputPhone.getSelectionStart();
		if (cursor > 0) {
			String text = mEtInputPhone.getText().toString();
			// The tail is read from the selection start before setText runs, so only the character
			// before the cursor is removed.
			mEtInputPhone.setText(text.substring(0, cursor - 1)
					+ text.substring(mEtInputPhone.getSelectionStart(), text.length()));
			mEtInputPhone.setSelection(cursor - 1, cursor - 1);
		}
	}

	/**
	 * 电话呼叫
	 * @param phone
	 */
	private void call(String phone) {
		this.isDoCall = true;
		// The raw text is placed in a tel: URI; ACTION_CALL dials directly and needs the
		// CALL_PHONE permission.
		Uri uri = Uri.parse("tel:" + phone);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		startActivity(it);
	}
    /**
     * 底部功能键事件处理
     */
    private View.OnClickListener   mBottomClickListener            = new View.OnClickListener(){
         @Override
         public void onClick(View v) {
        	 // Each view passed to this listener must carry a tag, since toString is called on it.
        	 String tag = v.getTag().toString();
        	 if (!TextUtils.isEmpty(tag)) {
				// "bohao" toggles the keypad and reports the new state with setBaohaoDown or
				// setBaohaoUp.
				if (tag.equals("bohao")) {//拨号
					if (mLlNumberArea.getVisibility() == View.GONE) {
						mLlNumberArea.setVisibility(View.VISIBLE);
						mIbNumberAreaGone.setImageResource(R.drawable.ax_downarrow_icon);
						mHomeActivity.setBaohaoDown();
					} else if (mLlNumberArea.getVisibility() == View.VISIBLE) {
						mLlNumberArea.setVisibility(View.GONE);
						mIbNumberAreaGone.setImageResource(R.drawable.ax_uparrow_icon);
						mHomeActivity.setBaohaoUp();
					}
				} else if (tag.equals("mianfei")) {
					// "mianfei" repeats the keypad free-call checks using the typed number and
					// currentName.
					final String phone = mEtInputPhone.getText().toString();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(context, "请输入号码" ,Toast.LENGTH_SHORT ).show();
			    	} else if (!TextUtils.isEmpty(phone) && EmergencyCalls.isEmergencyCalls(phone)) {
						Toast.makeText(context, "紧急号码及特殊号码，请使用普通拨号" ,Toast.LENGTH_SHORT ).show();
					} else {
						
						boolean isCanCall = PhoneNumUtil.canCall(phone);
						if ( isCanCall ) {
							doCall(phone, currentName, callHandler, 0);
						} else {
							if ( notCanCallDialog != null ) {
								notCanCallDialog.dismiss();
							}
							notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
									"提示", "该号码不支持免费通话，请采用普通拨号", new OnClickListener() {
										@Override
										public void onClick(View v) {
											call(phone);
											notCanCallDialog.dismiss();
										}
									}, "取消呼叫" , "普通拨号");
						}
					}
				} else if (tag.equals("putong")) {
					// "putong" is an ordinary call of the typed text; "delete" and "bohaopan"
					// follow.
					String phone = mEtInputPhone.getText().toString();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(context, "请输入号码" ,Toast.LENGTH_SHORT ).show();
			    	} else {
			    		call(phone);
					}
				} else if (tag.equals("delete")) {
					// The long press registered in onViewCreated clears the whole field instead.
					delete();
				} else if (tag.equals("bohaopan")) {
					Toast.makeText(context, "点击事件测试" ,Toast.LENGTH_SHORT ).show();
				}
        	 }
         }
    };
	
	public  Handler       callHandler        = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		// Any result resets callTime, so a later cancel check starts from "not cancelled".
    		callTime = -1;//重置通话时间
    		
    		switch(msg.what) {
    		case 0: //密号呼叫结果返回
    			 // Case 0 carries the NetManager Result; a null result shows the failure panel
    			 // with the cancel and redial buttons.
    			 Result  res = (Result) msg.obj;
    			 if(res == null)
    			 {
    				 Bohaojiemian.setVisibility(View.GONE);
    				 Bohaoshibaijiemian.setVisibility(View.VISIBLE);
    			 }else
    			 if ( res != null ) {
    				 // With no local user the call went out for the cached one, which takes leftTime.
    				 if (user == null) {
    					 user = Constants.CacheConstants.USER;
    				 }
    				 String code = res.getCode();
    				 Log.i("ken5","登录返回数据状态码-----:" + code);
    				 // Any code other than "200" closes the calling dialog, shows the server
    				 // message, and stores leftTime only when the data contains it.
    				 if ( !code.equals("200") ) { // 失败
    					 closeCallDialog();
    					 GeneralDialogView.showOneBtnAlertDialog(context, "提示", res.getMessage(), "确定");		
    					 
    					 try {
							// Empty data is skipped; a JSON parse failure is caught and only
							// printed.
							if (!TextUtils.isEmpty(res.getData())) {
								JSONObject object = new JSONObject(res.getData());
								if (object.has("leftTime")) {
									String leftTime = object.getString("leftTime");
									Log.i("ken", leftTime + "");
									//更新本地用户信息保存
									user.setLongtime(leftTime);
									dbService.updataUserInfoById(user.getUserId(), user);  //更新所有
									Constants.CacheConstants.USER = user;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
    					 
    				 } else if ( code.equals("200") ) { // 呼叫成功
    					 // On "200" the dialog stays open. leftTime is read without a has() check,
    					 // so data without it ends in the JSONException catch and nothing is
    					 // stored.
    					 try {
							String leftTime = new JSONObject(res.getData()).getString("leftTime");
							Log.i("ken", leftTime + "");
							//更新本地用户信息保存
							user.setLongtime(leftTime);
							dbService.updataUserInfoById(user.getUserId(), user);  //更新所有
							Constants.CacheConstants.USER = user;
						} catch (JSONException e) {
							e.printStackTrace();
						}
    				 } else if ( code.equals("2") || code.equals("24") || code.equals("99") ) {
    					 Bohaojiemian.setVisibility(View.GONE);
    					 Bohaoshibaijiemian.setVisibility(View.VISIBLE);
    					 
    				 } else {
    					 if(res.getCode().equals("401"))
    					 {
        					 Bohaojiemian.setVisibility(View.GONE);
        					 Bohaoshibaijiemian.setVisibility(View.VISIBLE);
    					 }else
    					 {
        					 Bohaojiemian.setVisibility(View.GONE);
        					 Bohaoshibaijiemian.setVisibility(View.VISIBLE);
    						 
    					 }
    				 } 
    			 }
    			 break;
    		// Cases 1 to 3 all switch the dialog to the failure panel.
    		case 1:
    			 Bohaojiemian.setVisibility(View.GONE);
				 Bohaoshibaijiemian.setVisibility(View.VISIBLE);
    			 break;
    		case 2:
    			 Bohaojiemian.setVisibility(View.GONE);
				 Bohaoshibaijiemian.setVisibility(View.VISIBLE);
    			 break;
   		     case 3:
   		    	 Bohaojiemian.setVisibility(View.GONE);
				 Bohaoshibaijiemian.setVisibility(View.VISIBLE);
    			 break;
    		default:
    			
    			break;
    		}
    		super.handleMessage(msg);
    	}
    };
    

    
	private            DBService               dbService                       = null;
	private            SharePreferenceUtil     mSPU                            = null;
	private            Dialog                  mProgressDialol                 = null;
	private            View             callDialogView                     = null;
	private            Dialog           callDialog                         = null;
	private AnimationDrawable        callAnimation                      = null;    //动画
	private ImageView                callImageView                      = null;
	private NetManager nm = null;                //网络请求管理器
	private TextView tvCallText2=null;
	private	TextView calledName;//密号通话名字
	private TextView calledPhone;
	private LinearLayout Bohaojiemian,Bohaoshibaijiemian;
	private Button shiBaiquxiao,shiBaiChongbo;//密号拨号失败
	private TextView xinxi;
	/**
	 * Set when the calling dialog is shown; the delayed request compares against it.
	 */
	private long                     startCalltime                      = -1;
	/**
	 * Time at which the delayed runnable actually ran.
	 */
	private long                     endCallTime                        = -1;
	/**
	 * -1 means the calling dialog has not been cancelled since it was shown; otherwise it holds
	 * the milliseconds from start to cancel.
	 */
	private long                     callTime                           = -1;
    /**
     * 密号通话
     * @param beijiao
     */
    private void doCall(final String beijiao, String name, Handler h, final int flag) {
    	// Recorded first, so the redial button can repeat this number.
    	currentPhoneNumber = beijiao;
    	this.isDoCall = true;
    	// The literal "-1" marks an unrecognized number; no dialog is shown and isDoCall is
    	// undone.
    	if (beijiao.equals("-1")) { // 未识别号码
    		Toast.makeText(context, "未知号码，无法建立连接...", 1000).show();
    		this.isDoCall = false;
    	} else {
    		// The caller number comes from the local user when it has one, otherwise from the
    		// cached Constants.CacheConstants.USER; with neither, a toast is shown.
    		if (user != null) {
    			 String user_phone = user.getPhoneNumber();
    			 // The local user has no number, so the cached user's number is used.
    			 if (TextUtils.isEmpty(user_phone)) {
	    			 if (Constants.CacheConstants.USER != null) {
	    				 if (TextUtils.isEmpty(Constants.CacheConstants.USER.getPhoneNumber())) {
	    					 Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
	    				 } else {
	    					showCallDialog(flag, beijiao, name);
	    					if (callAnimation != null) {
	    						callAnimation.start();
							}
	    					
	    					// After 2000 ms the request is sent unless the dialog was cancelled
	    					// before that point. Example: a cancel 800 ms after start sets
	    					// callTime to 800, which is below 2000, so nothing is sent; with no
	    					// cancel, callTime stays -1 and the request goes out.
	    					new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// postDelayed runs at least 2000 ms after startCalltime, so
									// the outer check normally passes and callTime decides.
									endCallTime = System.currentTimeMillis();
									
									if ( endCallTime - startCalltime >= 2000 ) {
		    							// A cancel recorded at 2000 ms or later still lets the
		    							// request through, and callTime is then reset.
		    							if ( callTime != -1 ) {
		    								if ( callTime - startCalltime >= 2000 ) {
		    									
		    									tvCallText2.setVisibility(View.VISIBLE);
		    	    							nm.doCall(Constants.CacheConstants.USER.getPhoneNumber(), beijiao, callHandler);
		    	    							callTime = -1;
		    								}
		    							} else {
	    									if ( endCallTime - startCalltime >= 2000 ) {	
	    										tvCallText2.setVisibility(View.VISIBLE);
	    										nm.doCall(Constants.CacheConstants.USER.getPhoneNumber(), beijiao, callHandler);
	    									}
		    							}
									 }
								}
							}, 2000);
	    				 }
	    			 }
				 } else {
					 showCallDialog(flag, beijiao, name);
					 if (callAnimation != null) {
             			callAnimation.start();
					}
    				 
				
					// Same delayed request as in the branch above, with the same 2000 ms check
					// against startCalltime, for the number of the local user checked here.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							endCallTime = System.currentTimeMillis();
							
							if ( endCallTime - startCalltime >= 2000 ) {
								if ( callTime != -1 ) {
									if ( callTime - startCalltime >= 2000 ) {
										
										tvCallText2.setVisibility(View.VISIBLE);
										nm.doCall(user.getPhoneNumber(), beijiao, callHandler);
										callTime = -1;
									}
								} else {
									if ( endCallTime - startCalltime >= 2000 ) {	
										
										tvCallText2.setVisibility(View.VISIBLE);
    									nm.doCall(user.getPhoneNumber(), beijiao, callHandler);
    								}
								}
							}
						}
					}, 2000);
				 }
    		} else if (Constants.CacheConstants.USER != null) {
    			// No local user: the cached user's number is required, with the same delayed
    			// request.
    			if (TextUtils.isEmpty(Constants.CacheConstants.USER.getPhoneNumber())) {
					Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
				} else {
					showCallDialog(flag, beijiao, name);
					 if (callAnimation != null) {
         				callAnimation.start();
					}
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							endCallTime = System.currentTimeMillis();
							
							if ( endCallTime - startCalltime >= 2000 ) {
								if ( callTime != -1 ) {
									if ( callTime - startCalltime >= 2000 ) {
										
										tvCallText2.setVisibility(View.VISIBLE);
										nm.doCall(Constants.CacheConstants.USER.getPhoneNumber(), beijiao, callHandler);
										callTime = -1;
									}
								} else {
									if ( endCallTime - startCalltime >= 2000 ) {	
										tvCallText2.setVisibility(View.VISIBLE);
    									nm.doCall(Constants.CacheConstants.USER.getPhoneNumber(), beijiao, callHandler);
    								}
								}
							}
						}
					}, 2000);
					
				}
    		} else {
    			// With no user at all, the flag and callTime are reset so later resumes and
    			// redials behave normally.
    			Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
    			this.isDoCall = false;
    			this.callTime = -1;
	   		}
    	}
    }
    
    private void showCallDialog(int flag, String phone, String name) {
    	// Every show resets the start time and cancel state used by the delayed request.
    	startCalltime = System.currentTimeMillis();
    	callTime = -1;
    	// Redial passes flag 1 and reuses the existing dialog and its views; any other flag, or no
    	// dialog, builds a new one.
    	if ( flag ==1 && callDialog != null ) {
    		callDialog.show();
    	} else {
    		// The old animation is stopped before its dialog view is replaced.
    		if (callAnimation != null ) {
        		if (callAnimation.isRunning()) {
            		callAnimation.stop();
				}
        		callAnimation = null;
    		} 

    		// The new view opens on the calling panel with the failure panel hidden; tvCallText2
    		// stays invisible until the request is sent.
    		callDialogView = View.inflate(context, R.layout.layout_alert_call_dialog, null);
    		callImageView   = (ImageView) callDialogView.findViewById(R.id.iv_call_animation);
    		 Bohaojiemian   = (LinearLayout) callDialogView.findViewById(R.id.bohaojiemian);
    		 Bohaoshibaijiemian = (LinearLayout) callDialogView.findViewById(R.id.bohaoshibaijiemian);
    		 Bohaojiemian.setVisibility(View.VISIBLE);
    		 Bohaoshibaijiemian.setVisibility(View.GONE);
    		 calledName = (TextView) callDialogView.findViewById(R.id.tv_call_dialog_text_called_name);
    		 calledPhone  = (TextView) callDialogView.findViewById(R.id.tv_call_dialog_text_called_phone);
    		 calledName.setText(name);
    		 calledPhone.setText(phone);
    		 shiBaiquxiao   = (Button) callDialogView.findViewById(R.id.btn_bohaoshibaiquxiao);
    		 shiBaiChongbo   = (Button) callDialogView.findViewById(R.id.btn_bohaoshibaichongbo);
    		 tvCallText2 = (TextView) callDialogView.findViewById(R.id.tv_call_dialog_text2);
    		 tvCallText2.setVisibility(View.INVISIBLE);
    		 xinxi= (TextView) callDialogView.findViewById(R.id.bohaopanxinxi);
    		 // For the device model named in the check, the two failure buttons get fixed margins.
    		 if(android.os.Build.MODEL.equals("M463C"))//取消和重拨按钮与手机边缘距离
    		 {
    			 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    			 lp.setMargins(30, 0, 30, 130);
    			 shiBaiquxiao.setLayoutParams(lp);
    			 shiBaiChongbo.setLayoutParams(lp);
    		 }
    		 shiBaiChongbo.setOnClickListener(new OnClickListener()
    		 {
				@Override
				public void onClick(View v) {
					// Redial only works while currentPhoneNumber is set; it restores the calling
					// panel and calls doCall with flag 1.
					if ( !TextUtils.isEmpty(currentPhoneNumber) ) {
						Bohaojiemian.setVisibility(View.VISIBLE);
		        		Bohaoshibaijiemian.setVisibility(View.GONE);
		        		tvCallText2.setVisibility(View.INVISIBLE);
						// currentName is passed here, and the contact and call-log cases never
						// change it.
						doCall(currentPhoneNumber, currentName, callHandler, 1);
					}			
				}
    		 });
    		 shiBaiquxiao.setOnClickListener(new OnClickListener()
    		 {

				@Override
				public void onClick(View v) {
					// Cancel forgets the number and name, so a later redial does nothing until a
					// new call starts.
					currentPhoneNumber = "";
					currentName = "";
					closeCallDialog();
					
				}
    		 });
    		// The dialog is sized to the full display width and height.
    		callDialog = new Dialog(context, R.style.my_dialog);
    		callDialog.setContentView(callDialogView);
    		callImageView.setImageResource(R.drawable.animation_do_call);
    		callAnimation = (AnimationDrawable) callImageView.getDrawable();
    		Window dialogWindow =  callDialog.getWindow();
        	WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        	lp.width = context.getResources().getDisplayMetrics().widthPixels;
        	lp.height=context.getResources().getDisplayMetrics().heightPixels;
        	dialogWindow.setAttributes(lp);    
        	// Back cancels the dialog, while a touch outside it does not.
        	callDialog.setCancelable(true);
        	callDialog.setCanceledOnTouchOutside(false);	
        	// Only a cancel records callTime; dismissal through closeCallDialog does not, so the
        	// delayed request still runs after it.
        	callDialog.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					callTime = System.currentTimeMillis() - startCalltime;
				}
			});
        	callDialog.show();
    	}
	}
	/**
	 * Dismisses the dialog and drops it, so the next doCall builds a fresh one.
	 */
	private void closeCallDialog() {
		if (callDialog != null) {
			callDialog.dismiss();
			callDialog = null;
		}
		// Copies the local user, and any leftTime already set on it, into the shared cache.
		if (user != null) {
			Constants.CacheConstants.USER = user;
		}
	}
	
	public class TextWatcherChangedListener implements TextWatcher {
		
		/**
		 * startText is captured before each change and endText after it, so a search only runs
		 * when the text really changes.
		 */
		private String startText = null;
		private String endText   = null;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
 			Log.i("ken", "输入框文字改变之后字数 : " + count);
			// The number panel is shown only while the field holds text.
			if ( mEtInputPhone.getText().length() > 0 ) {
				input_phone_number.setVisibility(View.VISIBLE);
			} else {
				input_phone_number.setVisibility(View.GONE);
			}
			
			// count is the number of characters just inserted, so any deletion, not only clearing,
			// takes this branch. Example: deleting the "5" of "135" hides the activity's dial
			// controls and reopens the keypad.
			if ( count == 0 ) { //  未有拨号输入
				mHomeActivity.setBohaoParentVisibility(View.GONE);
				if (mLlNumberArea.getVisibility() == View.GONE) {
					mLlNumberArea.setVisibility(View.VISIBLE);
				}
				if (helplayout.getVisibility() == View.VISIBLE) {
 					helplayout.setVisibility(View.GONE);
    				helplayout.startAnimation(douwAnima);
				}
			} else {
				mHomeActivity.setBohaoParentVisibility(View.VISIBLE);
				mHomeActivity.setBaohaoDown();
			}
			// Example: typing "5" after "13" gives startText "13" and endText "135", so a T9
			// search for "135" runs.
			endText = s.toString();
			// Empty input puts the full contact list back into the search adapter and shows the
			// call log instead.
			if ( TextUtils.isEmpty(endText) ) { // 无拨号输入
				contacts = contactCache.getContactCache();
				contactAdapter.setContacts(contacts);
				mContacts.setVisibility(View.VISIBLE);
				mSearchContacts.setVisibility(View.GONE);
			} else {
				// Non-empty input is passed through Compare.doCompare, and its result is shown
				// above the results.
				mPhoneInfo.setText(Compare.doCompare(endText));
				mContacts.setVisibility(View.GONE);
				mSearchContacts.setVisibility(View.VISIBLE);
				// setText with identical text fires the watcher again; this check skips the
				// repeated search.
				if ( !endText.equals(startText) ) { // 用户拨号输入发生改变
					setSearchContacts(endText);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Saved here so that onTextChanged can compare the old and new text.
			startText = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
