/*
 * Shows a spinning loading screen while contacts are queried, makes sure two hotline numbers exist
 * among the contacts, then routes to the home screen or the login screen. onCreate starts a worker
 * thread with its own Looper that calls initContacts, which records startTime and starts the query
 * with contactHandler as the callback. contactHandler is bound to the main thread's Looper because
 * it is built with the activity. It quits the worker's Looper, adds any missing hotline contact,
 * reads the stored user and navigates. It pads the wait so the screen stays up for about 2000 ms.
 */
package com.yl.axdh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.yl.axdh.R;
import com.yl.axdh.async.ContactsAsyncHandler;
import com.yl.axdh.base.BaseActivity;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.cache.ContactCache;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.utils.SharePreferenceUtil;

import java.util.List;

/**
 * 启动页、加载联系人
 */
public class StartAppActivity extends BaseActivity {

    private Context context;
    private RotateAnimation rotAnim1;
    private RotateAnimation rotAnim2;
    private RotateAnimation rotAnim3;
    private ImageView iv_load_icon1;
    private ImageView iv_load_icon2;
    private ImageView iv_load_icon3;
    private DBService dbService;
    /**
     * Created on the worker thread in initContacts, then used on the main thread in
     * contactHandler, both for its Looper and for add().
     */
    ContactsAsyncHandler cah = null;
    private SharePreferenceUtil mSPU;
    /**
     * Time when the query started; contactHandler subtracts it from its own time to size the
     * delay.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_start_layout);
        context = this;
        dbService = DBService.getInstance(context);
        mSPU = new SharePreferenceUtil(context);
        initAll();
        // 计算屏幕大小
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Width and height are read only to be logged.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        Log.i("ken screen display", "screenWidth : " + screenWidth + "---screenHeight : " + screenHeight);
        // The worker thread prepares its own Looper before initContacts(), so anything created
        // there that needs a message queue has one. Looper.loop() then blocks and keeps the thread
        // alive until contactHandler quits it once the query has answered.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                initContacts();
                Looper.loop();
            }
        }).start();
    }

    @Override
    public void initView() {
        iv_load_icon1 = (ImageView) findViewById(R.id.iv_load_icon1);
        iv_load_icon2 = (ImageView) findViewById(R.id.iv_load_icon2);
        iv_load_icon3 = (ImageView) findViewById(R.id.iv_load_icon3);

        // A pivot of 0.5/0.5 relative to self spins each icon around its centre. A repeat count of
        // INFINITE repeats forever at one turn per 2000 ms.
        rotAnim1 = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotAnim1.setRepeatCount(RotateAnimation.INFINITE);
        rotAnim1.setFillAfter(true);
        rotAnim1.setDuration(2000);

        // rotAnim2 turns from 360 to 0, so the middle icon spins the opposite way to the other
        // two.
        rotAnim2 = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotAnim2.setRepeatCount(RotateAnimation.INFINITE);
        rotAnim2.setFillAfter(true);
        rotAnim2.setDuration(2000);

        rotAnim3 = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotAnim3.setRepeatCount(RotateAnimation.INFINITE);
        rotAnim3.setFillAfter(true);
        rotAnim3.setDuration(2000);

        iv_load_icon1.startAnimation(rotAnim1);
        iv_load_icon2.startAnimation(rotAnim2);
        iv_load_icon3.startAnimation(rotAnim3);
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

    @Override
    protected void onPause() {
        super.onPause();
        // The stat service is told of each pause here and of each resume below, in step with the
        // activity lifecycle.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * 获取联系人
     */
    private void initContacts() {
        // Set on the worker thread just before the query, so the measured time covers the query,
        // the hotline step and the user lookup, but not the thread start-up.
        startTime = System.currentTimeMillis();
        cah = new ContactsAsyncHandler(context.getContentResolver(), getApplicationContext(), contactHandler);
        // contactHandler is passed both to the constructor and to startQueryContacts; the result
        // is read from it with what 0 and a List<Contact> in obj.
        cah.startQueryContacts(context, contactHandler);
    }

    /**
     * 联系人加载回调函数
     */
    @SuppressWarnings("unchecked")
    private Handler contactHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Quitting comes before every other step, so the worker thread leaves Looper.loop()
            // whichever branch follows, including when what is not 0.
            cah.getLooper().quit();

            // Only what 0 triggers the hotline check; any other value goes straight to routing.
            if (msg.what == 0) {
                List<Contact> list = (List<Contact>) msg.obj;
                if (list != null && list.size() > 0) {
                    // All numbers are joined into one string, each followed by a comma, and a
                    // hotline number is searched with the commas around it, so only a whole
                    // number matches.
                    int size = list.size();
                    String phone = ",";
                    for (int i = 0; i < size; i++) {
                        phone += list.get(i).getPhoneNum() + ",";
                    }
                    // Example: numbers 123 and 4001234567 give ",123,4001234567,", which contains
                    // the pattern, so nothing is added; a longer number that merely ends in those
                    // digits would not match.
                    if (!phone.contains(",4001234567,")) {
                        long cid = cah.add("客服热线", "4001234567");
                        // A result of -1 is not cached; any other id is put into ContactCache with
                        // sort key A.
                        if (cid != -1) {
                            Contact addc = new Contact();
                            addc.setContactId((int) cid);
                            addc.setName("客服热线");
                            addc.setPhoneNum("4001234567");
                            addc.setSortKey("A");
                            ContactCache.getInstance().add(addc);
                        }
                    }

                    // The two numbers are checked separately, so one, both or neither can be added
                    // in a single pass.
                    if (!phone.contains(",04001234567,")) {
                        long cid = cah.add("客服热线", "04001234567");
                        if (cid != -1) {
                            Contact addc = new Contact();
                            addc.setContactId((int) cid);
                            addc.setName("客服热线");
                            addc.setPhoneNum("04001234567");
                            addc.setSortKey("A");
                            ContactCache.getInstance().add(addc);
                        }
                    }

                } else {
                    // With a null or empty list only the second number is added, and its id is not
                    // put into ContactCache.
                    cah.add("客服热线", "04001234567");
                }
            }
            // The stored user is read on the main thread after the hotline step; when it is null,
            // Constants.CacheConstants.USER is consulted instead.
            UserInfo user = dbService.selectUserInfo();
            long endTime = System.currentTimeMillis();
            // Under 2000 ms each route waits the remainder of 2000 ms, so the splash shows for
            // about 2000 ms. At 2000 ms or more it navigates at once.
            long delay = 2000 - (endTime - startTime);
            if (endTime - startTime < 2000) {// 时间小于2秒
                if (user != null) {
                    // Login status "0" leads to HomeFragmentActivity and "1" to LoginActivity; any
                    // other value posts nothing and the activity stays on the loading screen.
                    if (user.getLoginOutStatus().equals("0")) {// 自动登录
                        // new Handler() is created here on the main thread, so the delayed
                        // Runnable also runs there when it calls startActivity.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(context, HomeFragmentActivity.class));
                                finish();
                            }
                        }, delay);
                    } else if (user.getLoginOutStatus().equals("1")) {

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(context, LoginActivity.class));
                                finish();
                            }
                        }, delay);
                    }
                } else {// 无登录信息

                    if (Constants.CacheConstants.USER != null) {
                        if (Constants.CacheConstants.USER.getLoginOutStatus().equals("0")) {// 自动登录
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    startActivity(new Intent(context, HomeFragmentActivity.class));
                                    finish();
                                }
                            }, delay);
                        } else if (Constants.CacheConstants.USER.getLoginOutStatus().equals("1")) {

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    startActivity(new Intent(context, LoginActivity.class));
                                    finish();
                                }
                            }, delay);
                        }
                    } else {
                        // With neither a stored nor a cached user, the login screen follows.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(context, LoginActivity.class));
                                finish();
                            }
                        }, delay);
                    }
                }

            } else {
                // At 2000 ms or more the same choices are made, but startActivity is called at
                // once without posting.
                if (user != null) {

                    if (user.getLoginOutStatus().equals("0")) {// 自动登录
                        startActivity(new Intent(context, HomeFragmentActivity.class));
                        finish();
                    } else if (user.getLoginOutStatus().equals("1")) {
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                } else {// 无登录信息

                    if (Constants.CacheConstants.USER != null) {
                        if (Constants.CacheConstants.USER.getLoginOutStatus().equals("0")) {// 自动登录
                            startActivity(new Intent(context, HomeFragmentActivity.class));
                            finish();
                        } else if (Constants.CacheConstants.USER.getLoginOutStatus().equals("1")) {
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                }
            }
        }
    };
}
