/*
 * Shows the user's contacts in a fragment, searches them, and starts calls or contact actions from
 * the list. onCreateView sets up the context, the singletons, the user and the inflated layout.
 * onViewCreated finds the views and builds both adapters. onResume then fills the adapters from
 * ContactCache, so the three must run in that order. If the cache is empty, onResume also starts a
 * reload on a background Looper thread that reports to contactHandler. Row actions arrive as
 * bottomHandler messages: plain dial, free call, edit, delete or detail. A free call shows a
 * full-screen dialog, waits 2000 ms and then calls NetManager.doCall, whose Result reaches
 * callHandler, which stores the returned leftTime in the user, DBService and CacheConstants.USER.
 */
package com.yl.axdh.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.axdh.R;
import com.yl.axdh.activity.ContactDetailActivity;
import com.yl.axdh.activity.ContactModifyActivity;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.adapter.ContactAdapter;
import com.yl.axdh.adapter.ContactSearchAdapter;
import com.yl.axdh.async.ContactsAsyncHandler;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.bean.Result;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.cache.ContactCache;
import com.yl.axdh.constant.Constants.CacheConstants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.dialog.CallPhoneDialog;
import com.yl.axdh.net.manager.NetManager;
import com.yl.axdh.utils.PhoneNumUtil;
import com.yl.axdh.utils.PingYinUtil;
import com.yl.axdh.utils.SharePreferenceUtil;
import com.yl.axdh.view.GeneralDialogView;
import com.yl.axdh.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyContactsFragment extends Fragment {
	/**
	 * Set from getActivity() in onCreateView and used by every dialog, toast and intent below.
	 */
	private Context context;
	private NetManager nm;
	private DBService dbService;
	private View parentView;
	private EditText et_search;
	private SideBar indexbar;
	private ContactAdapter contactAdapter;
	private ListView contacts_list;
	private SharePreferenceUtil mSPU;
	/**
	 * Taken from CacheConstants.USER, or else from the database in onCreateView; it can still be
	 * null, and doCall and callHandler then fall back to CacheConstants.USER.
	 */
	private UserInfo user = null;
	/**
	 * Latest search result, which setSearchContacts also gives to the search adapter; search-row
	 * clicks index into it, so it must match what that list shows.
	 */
	List<Contact> contactsTemp;
	/**
	 * cahNew does the full reload on the background thread and reports to contactHandler; cah,
	 * below, is made in onCreateView for deletes and reports to contactsHandler.
	 */
	ContactsAsyncHandler cahNew = null;
	ContactsAsyncHandler cah = null;
	private ListView mSearchContacts;
	private ContactSearchAdapter contactSearchAdapter;
	private ContactCache contactCache;
	/**
	 * Made at field time with no Looper argument, so it runs on the looper of the thread that
	 * builds the fragment; message 0 means the background reload has finished.
	 */
	private Handler contactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
            	// The reload is done, so the looper of its thread may end.
            	cahNew.getLooper().quit();
            	// Reads the cache again instead of taking data from the message.
            	contacts = contactCache.getContactCache();
				// When the full list is hidden, a search is showing, so only the search adapter is
				// refreshed and its current result stays; otherwise both adapters get the full
				// list.
				if (contacts_list.getVisibility() == View.GONE) {
					contactSearchAdapter.notifyDataSetChanged();
				} else {
					contactSearchAdapter.setContacts(contacts);
					contactAdapter.setContacts(contacts);
					contactAdapter.notifyDataSetChanged();
				}
            }
        };
    };

	/**
	 * Backs contacts_list; row clicks and the delete flow index into it by position, so it must be
	 * the same list the contact adapter holds.
	 */
	private List<Contact> contacts;
	Dialog notCanCallDialog = null;
	/**
	 * Gets row actions from ContactAdapter and CallPhoneDialog: 1 plain dial, 2 free call, 3 edit,
	 * 4 delete, 5 open detail; msg.obj carries the Contact, and arg1 carries the row position for
	 * 3 and 4.
	 */
	public Handler bottomHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Contact c = (Contact) msg.obj;
				String phone = c.getPhoneNum();
				// A contact with no number gets a toast instead of a call.
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(context, "无号码，请检查后拨号", Toast.LENGTH_SHORT).show();
				} else {
					call(phone);
				}
				break;
			case 2:
				Contact c1 = (Contact) msg.obj;
				// Spaces are removed before the empty check and canCall, so "138 0000" is tested
				// and dialled as "1380000".
				String phone1 = c1.getPhoneNum().replace(" ", "");
				if (TextUtils.isEmpty(phone1)) {
					Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
				} else {
					boolean isCanCall = PhoneNumUtil.canCall(phone1);
					String contactName = c1.getName();
					if (isCanCall) {
						// Flag 0 makes showCallDialog build a new dialog; a null or empty name is
						// shown as "".
						doCall(phone1, TextUtils.isEmpty(contactName) ? "" : contactName, callHandler, 0);
						currentPhoneNumber = phone1;
					} else {
						// Any earlier fallback dialog is dismissed first, so only one stays open
						// and referenced.
						if (notCanCallDialog != null) {
							notCanCallDialog.dismiss();
						}
						// The listener falls back to a plain system call with the cleaned number,
						// then dismisses this dialog.
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示",
								"该号码不支持免费通话，请采用普通拨号", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										call(phone1);
										notCanCallDialog.dismiss();
									}
								}, "取消呼叫", "普通拨号");
					}
				}
				break;
			case 3:
				// The row position goes to the edit screen as the "position" extra, next to the
				// Contact itself.
				int bianji_position = msg.arg1;
				Contact c2 = (Contact) msg.obj;
				Intent i = new Intent(context, ContactModifyActivity.class);
				i.putExtra("contact_modify_flag", 1);// 1为编辑，0为新增
				i.putExtra("position", bianji_position);
				i.putExtra("contact", c2);
				startActivity(i);
				break;
			case 4:
				// On confirm, cah.delete gets the contact id at this position and the position
				// itself; the result comes back as message 2 in contactsHandler, which removes
				// that row from contacts.
				final int get_position = msg.arg1;
				shanchuDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示",
						"确定要删除联系人吗？", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cah.delete(String.valueOf(contacts.get(get_position).getContactId()),
										get_position);
								contactAdapter.setCurrentPosition(-1);
								contactAdapter.notifyDataSetChanged();
								if (shanchuDialog != null) {
									if (shanchuDialog.isShowing()) {
										shanchuDialog.dismiss();
									}
									shanchuDialog.dismiss();
									// Cleared so the next delete builds a new confirmation dialog.
									shanchuDialog = null;
								}
							}
						}, "取消", "确定");
				break;
			case 5:
				Contact c3 = (Contact) msg.obj;
				openContactDetail(c3);
				break;
			}
			super.handleMessage(msg);
		};
	};

	private Dialog shanchuDialog = null;

	/**
	 * Gets NetManager.doCall results: 0 carries a Result, and 1, 2 and 3 switch the call dialog
	 * from its dialling panel to its failure panel.
	 */
	public Handler callHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				// A null Result is handled like messages 1 to 3 and shows the failure panel.
				if (res == null) {
					Bohaojiemian.setVisibility(View.GONE);
					Bohaoshibaijiemian.setVisibility(View.VISIBLE);
				} else {
					if (res != null) {
						// With no local user the call went out for the cached one, which takes
						// leftTime.
						if (user == null) {
							user = CacheConstants.USER;
						}
						String code = res.getCode();
						Log.i("ken5","登录返回数据状态码-----:" + code);
						// For code "200" the data JSON must hold leftTime; a data string of
						// {"leftTime":"120"} stores "120" in the user, the database row for the
						// user id and CacheConstants.USER.
						if (code.equals("200")) {
							try {
								JSONObject res_pase = new JSONObject(res.getData());
								String leftTime = res_pase.getString("leftTime");
								Log.i("ken", leftTime + "");
								user.setLongtime(leftTime);
								dbService.updataUserInfoById(user.getUserId(), user);
								CacheConstants.USER = user;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Any other code closes the call dialog and shows the server message,
							// but it still saves leftTime when the data has one.
							closeCallDialog();
							GeneralDialogView.showOneBtnAlertDialog(context, "提示", res.getMessage(), "确定");
							
							try {
								// The emptiness check and has() keep a missing data string or key
								// from throwing.
								if (!TextUtils.isEmpty(res.getData())) {
									JSONObject res_pase = new JSONObject(res.getData());
									if (res_pase.has("leftTime")) {
										String leftTime = res_pase.getString("leftTime");
										Log.i("ken", leftTime + "");
										user.setLongtime(leftTime);
										dbService.updataUserInfoById(user.getUserId(), user);
										CacheConstants.USER = user;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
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
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * The call dialog's views are rebuilt by showCallDialog, unless a redial reuses the open
	 * dialog.
	 */
	private View callDialogView = null;
	private ImageView callImageView;
	private AnimationDrawable callAnimation;
	private Dialog callDialog = null;
	/**
	 * Bohaojiemian and Bohaoshibaijiemian are switched by callHandler and by the redial button;
	 * only one of them is visible at a time.
	 */
	private LinearLayout Bohaojiemian;// 拨号界面
	private LinearLayout Bohaoshibaijiemian;// 拨号失败界面
	private Button shiBaiquxiao;
	private Button shiBaiChongbo;
	private TextView xinxi;
	private TextView tvCallText2;
	private TextView calledName;
	private TextView calledPhone;
	/**
	 * The number of the current free call, used by the redial button; cancel, onPause and onStop
	 * clear it, which turns redial off.
	 */
	private String currentPhoneNumber = "";
	private String currentName = "";
	/**
	 * Set to the current time each time showCallDialog runs; the delayed runnables in doCall
	 * measure from it.
	 */
	private long startCalltime = -1;
	private long endCallTime = -1;
	/**
	 * Stays -1 until the dialog is cancelled, when onCancel sets it to the milliseconds elapsed
	 * since startCalltime.
	 */
	private long callTime = -1;
	
	private Dialog mProgressDialol = null;
	
	private TextView mTvTitleText;
	private ImageButton mIbTitleLeft;
	private ImageButton mIbTitleLeftBack;
	
	private RelativeLayout mRlRigthMeun;
	private ImageView mIbRigthAddContact;
	
	private LinearLayout mNoContactView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	/**
	 * Only prepares state and inflates the layout; the views are looked up later in onViewCreated,
	 * which needs parentView from here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		this.nm = NetManager.getInstance();
		this.dbService = DBService.getInstance(context);
		this.mSPU = new SharePreferenceUtil(context);
		// Built on the main thread with contactsHandler, so its delete results are handled by that
		// handler.
		this.cah = new ContactsAsyncHandler(context.getContentResolver(), context, contactsHandler);
		this.user = CacheConstants.USER;
		if (this.user == null) {
			user = dbService.selectUserInfo();
		}
		this.parentView = inflater.inflate(R.layout.contact_fragment_main_layout, container, false);
		return parentView;
	}

	/**
	 * Shows whatever the cache holds right now, which may be empty; if so, contactHandler
	 * refreshes the lists once the background reload finishes.
	 */
	@Override
	public void onResume() {
		contactCache = ContactCache.getInstance();
		contacts = contactCache.getContactCache();
        if(contacts.size() <= 0){
        	Toast.makeText(context, "正在重新加载联系人数据，请稍后...", 1000).show();
        	new Thread(new Runnable() {
				@Override
				public void run() {
					// initContacts builds ContactsAsyncHandler on this background thread, so the
					// thread gets its own Looper first. loop() keeps the thread alive for the
					// query callbacks, until contactHandler, which is bound to the looper of the
					// thread that created the fragment, gets the results and quits it.
					Looper.prepare();
					initContacts();
					Looper.loop();
				}
			}).start();
        }
        Log.i("bb", "qian contactCache size :"+contactCache.getContactCache().size());
		// Same branch as in contactHandler, so an active search result is not overwritten.
		if (contacts_list.getVisibility() == View.GONE) {
			contactSearchAdapter.notifyDataSetChanged();
		} else {
			contactSearchAdapter.setContacts(contacts);
			contactAdapter.setContacts(contacts);
			contactAdapter.notifyDataSetChanged();
		}
		
		super.onResume();
	}
	
    /**
     * Runs on the background thread started in onResume; its results go to contactHandler and not
     * to contactsHandler.
     */
    private void initContacts() {
		cahNew = new ContactsAsyncHandler(context.getContentResolver(), context, contactHandler);
		cahNew.startQueryContacts(context, contactHandler);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initTitle goes first because it reads from parentView, not from the view argument.
		initTitle();
		et_search = (EditText) view.findViewById(R.id.et_search);
		contacts_list = (ListView) view.findViewById(R.id.contacts_list);
		indexbar = (SideBar) view.findViewById(R.id.indexbar);
		contactAdapter = new ContactAdapter(context, bottomHandler);
		contacts_list.setAdapter(contactAdapter);
		// The side bar is given the list so that it can move it.
		indexbar.setListView(contacts_list);
		
		contactSearchAdapter  = new ContactSearchAdapter(context,0);
		mSearchContacts = (ListView) view.findViewById(R.id.lv_ax_search_contact_list);
		mSearchContacts.setAdapter(contactSearchAdapter);
		mSearchContacts.setTextFilterEnabled(true);
		
		mNoContactView = (LinearLayout) view.findViewById(R.id.tv_no_contact_view);
		mNoContactView.setVisibility(View.GONE);
		
		// beforeTextChanged keeps the old text and onTextChanged compares the new text with it. If
		// the new text extends the old, it filters the current search result; otherwise it filters
		// the full list.
		et_search.addTextChangedListener(new TextWatcher() {

			private String startText = null;
			private String endText = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				endText = s.toString();
				// Clearing the field brings back the full list and puts the full list back into
				// the search adapter, so the next first character filters everything.
				if(TextUtils.isEmpty(endText)) {
					contacts_list.setVisibility(View.VISIBLE);
					mSearchContacts.setVisibility(View.GONE);
					contactCache = ContactCache.getInstance();
					contacts = contactCache.getContactCache();
					Log.i("bb", "qian contactCache size :"+contactCache.getContactCache().size());
					contactAdapter.setContacts(contacts);
					contactAdapter.notifyDataSetChanged();
					mNoContactView.setVisibility(View.GONE);
					contactSearchAdapter.setContacts(contacts);
				}else{
					contacts_list.setVisibility(View.GONE);
					mSearchContacts.setVisibility(View.VISIBLE);
					// A change that leaves the text as it was does no filtering. The first
					// character always takes the append path, since the old text is "" and every
					// string starts with "". For example, "张" to "张三" refines the earlier result,
					// while "张三" to "李" searches the full list again.
					if (!endText.equals(startText)) {
						if (endText.startsWith(startText)) {  // 向后追加,如测->测试,需要在上一次的源数据列表上继续过滤筛选
							setSearchContacts(endText,true);
						} else {
							setSearchContacts(endText,false);
						}
					}
				}

				// Runs on every change, clearing included, so the search adapter always holds the
				// current text.
				if (contactSearchAdapter != null) {
					contactSearchAdapter.setFilterName(s.toString());
					contactSearchAdapter.setFilterNum(s.toString());
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				startText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		contacts_list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Returns false, so a long press is not consumed and nothing is done here.
				return false;
			}
		});
		
		contacts_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes contacts, the same list given to contactAdapter; the
				// keyboard is hidden before the action dialog opens.
				Contact contact = contacts.get(position);
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				CallPhoneDialog dialog = new CallPhoneDialog(context, R.style.CustomProgressDialog, bottomHandler, null,
						contact, "0");
				dialog.show();
			}
		});
		
		mSearchContacts.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Search rows index contactsTemp, the list last given to the search adapter.
				Contact contact = contactsTemp.get(position);
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				CallPhoneDialog dialog = new CallPhoneDialog(context, R.style.CustomProgressDialog, bottomHandler, null,
						contact, "0");
				dialog.show();
			}
		});
	}

	private void openContactDetail(Contact c) {
		Intent i = new Intent(context, ContactDetailActivity.class);
		i.putExtra("contact_diel", c);
		startActivity(i);
	}

	/**
	 * ACTION_CALL dials at once without the dialer's confirmation, which needs the CALL_PHONE
	 * permission.
	 */
	private void call(String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		startActivity(it);
	}

	/**
	 * The delay, in milliseconds, between showing the call dialog and sending the call request.
	 */
	private static final int TIME_BETWEEN_CHECK_LISTENER = 2000;

	/**
	 * Picks the caller number in this order: the local user's number, then CacheConstants.USER's
	 * if the local one is empty, then CacheConstants.USER when there is no local user. With no
	 * number it shows a toast. Otherwise it shows the dialog and sends the request after the
	 * delay. flag goes to showCallDialog, where 1 reuses the open dialog for a redial.
	 */
	private void doCall(String beijiao, String name, Handler h, int flag) {
		currentPhoneNumber = beijiao;
		// "-1" stands for an unknown callee, and no dialog is shown for it.
		if (beijiao.equals("-1")) {
			Toast.makeText(context, "未知号码，无法建立连接...", 1000).show();
		} else {
			if (user != null) {
				String user_phone = user.getPhoneNumber();
				if (TextUtils.isEmpty(user_phone)) {
					if (CacheConstants.USER != null) {
						if (TextUtils.isEmpty(CacheConstants.USER.getPhoneNumber())) {
							Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
						} else {
							showCallDialog(flag, beijiao, name);
							if (callAnimation != null) {
								callAnimation.start();
							}
							// Same delayed check as the branch below, but the number sent is
							// CacheConstants.USER's.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									endCallTime = System.currentTimeMillis();
									// The runnable is posted 2000 ms after startCalltime was set,
									// so a start of 10000 and a run at 12005 give 2005, which
									// passes.
									if (endCallTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
										if (callTime != -1) {
											if (callTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
												tvCallText2.setVisibility(View.VISIBLE);
												nm.doCall(CacheConstants.USER.getPhoneNumber(),
														beijiao, callHandler);
												callTime = -1;
											}
										} else if (endCallTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
											tvCallText2.setVisibility(View.VISIBLE);
											nm.doCall(CacheConstants.USER.getPhoneNumber(),
													beijiao, callHandler);
										}
									}
								}
							}, TIME_BETWEEN_CHECK_LISTENER);
						}
					}
				} else {
					showCallDialog(flag, beijiao, name);
					if (callAnimation != null) {
						callAnimation.start();
					}
					// Places the network call only after the 2000 ms delay. With callTime still -1
					// (dialog not cancelled), the call goes out once that delay since
					// startCalltime has passed. showCallDialog resets both values on every dial.
					// The number sent is the local user's, checked above.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							endCallTime = System.currentTimeMillis();
							if (endCallTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
								if (callTime != -1) { // 只和挂断的时间比较
									if (callTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
										tvCallText2.setVisibility(View.VISIBLE);
										nm.doCall(user.getPhoneNumber(), beijiao,
												callHandler);
										callTime = -1;
									}
								} else if (endCallTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
									tvCallText2.setVisibility(View.VISIBLE);
									nm.doCall(user.getPhoneNumber(),
											beijiao, callHandler);
								}
							}
						}
					}, TIME_BETWEEN_CHECK_LISTENER);
				}
			} else {
				if (CacheConstants.USER != null) {
					if (TextUtils.isEmpty(CacheConstants.USER.getPhoneNumber())) {
						Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
					} else {
						showCallDialog(flag, beijiao, name);
						if (callAnimation != null) {
							callAnimation.start();
						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								endCallTime = System.currentTimeMillis();
								if (endCallTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
									if (callTime != -1) {
										if (callTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
											tvCallText2.setVisibility(View.VISIBLE);
											nm.doCall(CacheConstants.USER.getPhoneNumber(),
													beijiao, callHandler);
											callTime = -1;
										}
									} else if (endCallTime - startCalltime >= TIME_BETWEEN_CHECK_LISTENER) {
										tvCallText2.setVisibility(View.VISIBLE);
										nm.doCall(CacheConstants.USER.getPhoneNumber(),
												beijiao, callHandler);
									}
								}
							}
						}, TIME_BETWEEN_CHECK_LISTENER);
					}

				} else {
					// With no user anywhere nothing is dialled, and callTime is reset.
					Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
					callTime = -1;
				}
			}
		}
	}

	/**
	 * Records the start time and clears callTime for every dial. A redial (flag 1) re-shows the
	 * open dialog; otherwise it stops the old animation and builds a new full-screen dialog.
	 */
	private void showCallDialog(int flag, String phone, String name) {
		startCalltime = System.currentTimeMillis();// 呼叫时刻
		callTime = -1;
		if (flag == 1 && callDialog != null) {
			callDialog.show();
		} else {
			if (callAnimation != null) {
				if (callAnimation.isRunning()) {
					callAnimation.stop();
				}
				callAnimation = null;
			}
			callDialogView = View.inflate(context, R.layout.layout_alert_call_dialog, null);
			callImageView = (ImageView) callDialogView.findViewById(R.id.iv_call_animation);
			
			
			Bohaojiemian = (LinearLayout) callDialogView.findViewById(R.id.bohaojiemian);
			Bohaoshibaijiemian = (LinearLayout) callDialogView.findViewById(R.id.bohaoshibaijiemian);
			Bohaojiemian.setVisibility(View.VISIBLE);
			Bohaoshibaijiemian.setVisibility(View.GONE);
			shiBaiquxiao = (Button) callDialogView.findViewById(R.id.btn_bohaoshibaiquxiao);
			shiBaiChongbo = (Button) callDialogView.findViewById(R.id.btn_bohaoshibaichongbo);
			tvCallText2 = (TextView) callDialogView.findViewById(R.id.tv_call_dialog_text2);
			tvCallText2.setVisibility(View.INVISIBLE);// 默认隐藏
			calledName = (TextView) callDialogView.findViewById(R.id.tv_call_dialog_text_called_name);
			calledPhone = (TextView) callDialogView.findViewById(R.id.tv_call_dialog_text_called_phone);
			calledName.setText(name);
			calledPhone.setText(phone);
			xinxi = (TextView) callDialogView.findViewById(R.id.bohaopanxinxi);
			
			// Only on the device model M463C, the two failure buttons get equal weight and 30/130
			// pixel margins.
			if(Build.MODEL.equals("M463C")){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				lp.setMargins(30,0 , 30, 130);
				shiBaiquxiao.setLayoutParams(lp);
				shiBaiChongbo.setLayoutParams(lp);				
			}
			
			shiBaiChongbo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A redial needs a known number. It goes back to the dialling panel and calls
					// doCall with flag 1, so the open dialog and its callee name are kept.
					if (!TextUtils.isEmpty(currentPhoneNumber)) {// 重拨
						Bohaojiemian.setVisibility(View.VISIBLE);
						Bohaoshibaijiemian.setVisibility(View.GONE);
						tvCallText2.setVisibility(View.INVISIBLE);
						doCall(currentPhoneNumber, "", callHandler, 1);
					}
				}
			});
			
			shiBaiquxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing the number first turns redial off until the next call.
					currentPhoneNumber = "";
					closeCallDialog();
				}
			});
			
			callDialog = new Dialog(context, R.style.my_dialog);
			callDialog.setContentView(callDialogView);
			callImageView.setImageResource(R.drawable.animation_do_call);
			// The AnimationDrawable is read only after setImageResource; doCall starts it.
			callAnimation = (AnimationDrawable) callImageView.getDrawable();
			Window dialogWindow = callDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The window is sized to the full display width and height.
			lp.width = context.getResources().getDisplayMetrics().widthPixels;
			lp.height = context.getResources().getDisplayMetrics().heightPixels;
			dialogWindow.setAttributes(lp);
			// Back cancels the dialog but a touch outside does not; a cancel records the elapsed
			// time in callTime, which the pending runnable checks.
			callDialog.setCancelable(true);
			callDialog.setCanceledOnTouchOutside(false);
			callDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					callTime = System.currentTimeMillis() - startCalltime;
				}
			});
			callDialog.show();
		}
	}

	/**
	 * Nulling the dialog makes a later flag-1 doCall build a new one instead of re-showing this
	 * one; a non-null user is also written back to CacheConstants.USER.
	 */
	private void closeCallDialog() {
		if (callDialog != null) {
			callDialog.dismiss();
			callDialog = null;
		}
		if (user != null) {
			CacheConstants.USER = user;
		}
	}
	
	/**
	 * 展示进度对话框
	 * */
	public void show_progress(String title){
		if (mProgressDialol != null) {
			if(mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, 
				TextUtils.isEmpty(title) ? "密号呼叫中，正在连接被叫\n请稍后..." : title);
	}
	
	/**
	 * 关闭进度对话框
	 * */
	public void close_progress(){
		if(mProgressDialol != null){
			if(mProgressDialol.isShowing()){
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}

	/**
	 * 初始化头部
	 * */
	private void initTitle(){
		mIbTitleLeftBack = (ImageButton) parentView.findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);
		mIbTitleLeft = (ImageButton) parentView.findViewById(R.id.ib_ax_title_bar_left_imagebutton);
		mRlRigthMeun = (RelativeLayout) parentView.findViewById(R.id.rl_ax_title_bar_right_relativelayout);
		mIbRigthAddContact = (ImageView) parentView.findViewById(R.id.ib_ax_title_bar_right_add_imagebutton);
		
		mIbTitleLeftBack.setVisibility(View.GONE);
		mIbTitleLeft.setVisibility(View.VISIBLE);
		
		mTvTitleText = (TextView) parentView.findViewById(R.id.tv_ax_title_bar_center_text);
		mTvTitleText.setText("联系人");
		
		mRlRigthMeun.setVisibility(View.VISIBLE);
		mIbRigthAddContact.setVisibility(View.VISIBLE);
		
		mIbTitleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeFragmentActivity.getInstance().getSlidingMenu().toggle();
			}
		});
		
		mRlRigthMeun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ContactModifyActivity.class);
				intent.putExtra("contact_modify_flag", 0);//1为编辑，0为新增
				intent.putExtra("add_mobile", "");
				startActivity(intent);
			}
		});
	}

	/**
	 * 过滤联系人列表，展示搜索结果
	 */
	public void setSearchContacts(String param,boolean isAppend) {
		List<Contact> contactsShow;
		if (isAppend) {//继续筛选
			contactsShow = contactSearchAdapter.getContacts();
		}else {//重新搜索
			contactsShow = contacts;
		}
		    contactsTemp = new ArrayList<Contact>();//设置一个临时列表，用于存储搜索结果
	        if(!TextUtils.isEmpty(param))
	        {
	            int workType = getWordType(param);
	            indexbar.setVisibility(workType==0 ? View.VISIBLE : View.INVISIBLE);
	            // After the emptiness check, type 0 comes only from whitespace-only input, which
	            // keeps the whole base list and the side bar; any other type hides the side bar.
	            if (workType==0)// 0为未输入有效内容
	            {
	                contactsTemp = contactsShow;
	            }else {
	                String pinyinParam = PingYinUtil.getPingYin(param).toUpperCase();
	                for(int i=0; i < contactsShow.size();i++)//遍历本地联系人记录
	                {
	                    // 过滤结果,使得名称,全拼,简拼,号码都可以匹配
	                    String name = contactsShow.get(i).getName();                //全名
	                    String phone = contactsShow.get(i).getPhoneNum();      //号码
	                    String pinyinName = PingYinUtil.getPingYin(name).toUpperCase(); // 全拼
	                    // Together with the fallback below, a contact is kept when its name or
	                    // number contains param. For all-letter input it is also kept when its
	                    // pinyin starts with the input's pinyin or its initials contain the input.
	                    // For example, "zs" matches a name whose full pinyin is ZHANGSAN and whose
	                    // initials are ZS, through the initials; "138" (type 1) matches by number.
	                    boolean flag1 = workType == 1  &&  name.contains(param);

	                    // 全拼前缀或简拼匹配
	                    boolean flag2 = workType == 2 &&  (pinyinName.startsWith(pinyinParam) ||
	                                                       PingYinUtil.getFirstSpell(name).toUpperCase().contains(param.toUpperCase()));

	                    boolean flag3 = workType == 3 &&  name.contains(param);
	                    if (flag1 ||flag2 || flag3) {// 全名/全拼/简拼匹配param
	                        contactsTemp.add(contactsShow.get(i));
	                    }else {
	                        if (name.contains(param) || phone.contains(param)) {//号码/名称包含param
	                            contactsTemp.add(contactsShow.get(i));
	                        }
	                    }
	                }
	            }
	        }
	        // With no matches the no-result view is shown, and the search list stays as it is.
	        if (contactsTemp.size() <= 0) {// 搜索结果为0,展示目前无结果
	        	mNoContactView.setVisibility(View.VISIBLE);
	        }
	        else{
	        	contacts_list.setVisibility(View.GONE);
	        	mSearchContacts.setVisibility(View.VISIBLE);
	        	mNoContactView.setVisibility(View.GONE);// 搜索结果,隐藏目前无结果
	        }
	        // The adapter always gets the new list, even an empty one, so stale rows do not stay
	        // on screen.
	        contactSearchAdapter.setContacts(contactsTemp);
	        contactSearchAdapter.notifyDataSetChanged();

	}

	/**
	 * 判断搜索关键字类型：0为空，1为非字母开头，2为全部是字母，3为字母开头且含其它字符
	 * */
	private int getWordType(String word) {
		if (word == null) {
			return 0;
		}
		if (TextUtils.isEmpty(word.trim())) {
			return 0;
		}
		word = word.trim().toUpperCase();  //去掉搜索参数前后的空白字符，并转换成大写英文
		if ('A' <= word.charAt(0) && word.charAt(0) <= 'Z')  //参数首位为英文字符的情况
		{
			for (int i = 0; i < word.length(); i++) {
				if ('A' <= word.charAt(i) && word.charAt(i) <= 'Z') {
					continue;
				} else {
					return 3;  //参数中出现非英文字符，即返回3
				}
			}
			return 2;
		} else return 1;
	};
	
	@Override
	public void onPause() {
		// Closing the dialogs and clearing the number here means a call dialog never survives
		// leaving the screen; onStop repeats the same steps.
		super.onPause();
		close_progress();
		closeCallDialog();
		currentPhoneNumber = "";
	}
	
	@Override
	public void onStop() {
		super.onStop();
		close_progress();
		closeCallDialog();
		currentPhoneNumber = "";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A free call whose delayed request has not run yet is dropped, as a cancelled dialog is.
		callTime = System.currentTimeMillis() - startCalltime;
	}
	
	/**
	 * Gets cah's results: 0 replaces contacts with a loaded list; 2 carries the index of a deleted
	 * row, where -1 means nothing to remove.
	 */
	public Handler contactsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				contacts = (List<Contact>) msg.obj;
				contactAdapter.setContacts(contacts);
				contactAdapter.notifyDataSetChanged();
				break;
			case 2:
				// key is an int, so contacts.remove removes by position; a key of 3 removes the
				// fourth row.
				int key = (Integer) msg.obj;
				if (key != -1) {
					contacts.remove(key);
					Log.i("bb","hou contactCache size :" + contactCache.getContactCache().size());
					contactAdapter.setContacts(contacts);
					contactAdapter.notifyDataSetChanged();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
}
