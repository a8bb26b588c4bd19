/*
 * Hosts the app's main screen: a left sliding menu plus one content area that switches between the
 * contacts, BoHaoPan and Subject fragments from a three-tab bottom bar. onCreate builds the menu,
 * binds the views and shows BoHaoPanFragment first, and fragments reach back through the static
 * getInstance to drive the bottom bohao bar and its listeners. The version-check branch of onClick
 * calls NetManager, whose reply reaches checkVersionHandler; accepting the update opens a progress
 * dialog and starts a DownFile download on a worker thread. DownFile reports to downHandler, which
 * updates the progress bar and opens the downloaded package with an ACTION_VIEW intent.
 */
package com.yl.axdh.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.yl.axdh.R;
import com.yl.axdh.app.APP;
import com.yl.axdh.bean.Result;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.bean.VersionBean;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.fragment.BoHaoPanFragment;
import com.yl.axdh.fragment.MenuFragment;
import com.yl.axdh.fragment.MyContactsFragment;
import com.yl.axdh.fragment.SubjectFragment;
import com.yl.axdh.json.ResolveVersionResult;
import com.yl.axdh.net.DownFile;
import com.yl.axdh.net.manager.NetManager;
import com.yl.axdh.utils.OSUtils;
import com.yl.axdh.view.GeneralDialogView;

import java.io.File;

public class HomeFragmentActivity extends SlidingFragmentActivity implements
        View.OnClickListener {

    private NetManager nm = null;
    /**
     * Set to the newest instance in onCreate; getInstance returns null if no instance has been
     * created yet.
     */
    public static HomeFragmentActivity mHomeInstance = null;
    private Context context;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it for
     * the 2000 ms double-press window.
     */
    private long mExitTime;
    private LinearLayout mRlBottomContact;
    private LinearLayout mRlBotttomDial;
    private LinearLayout mRlBottomMihao;
    private ImageView mIvBottomContactIcon;
    private ImageView mIvBottomDialIcon;
    private ImageView mIvBottomMihaoIcon;
    private TextView mTvBottomContactText;
    private TextView mTvBottomDialText;
    private TextView mTvBottomMihaoText;
    private LinearLayout mLlBottomBohaoMenuBohao;
    private Button mBtnBottomBohaoMenuMianFei;
    private Button mBtnBottomBohaoMenuPutong;
    private LinearLayout mLlBottomBohaoMenuDeleteNumber;
    private LinearLayout mLlBottomBohaoMenuParentView;
    private ImageView iv_selected_state;
    private boolean is_closed = false;
    /**
     * Logged-in user, taken from Constants.CacheConstants.USER or, when that is null, from the
     * database; the exit branch of onClick uses its id to record the logout.
     */
    private UserInfo user;
    private DBService dbService;
    private Dialog mProgressDialol = null;
    /**
     * Kept only so the last listener given to setBohaoClickClickListener stays referenced; nothing
     * else in this class reads it.
     */
    private View.OnClickListener listener = null;

    public static HomeFragmentActivity getInstance() {
        return mHomeInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initAllView and initBottomBoHaoMenu must run before changeBottomTabStatus and before any
        // fragment calls the bohao setters, because those methods use the view fields these two
        // assign; a fragment that calls them early would hit null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initSlidingMenu(savedInstanceState);
        context = this;
        mHomeInstance = this;
        nm = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        // Cache first, database second; user stays null if both are empty, and later code checks
        // for that.
        user = Constants.CacheConstants.USER;
        if (user == null)
            user = this.dbService.selectUserInfo();
        APP.getInstance().addActivity(this);
        initAllView();
        initBottomBoHaoMenu();
        // Starts on BoHaoPanFragment with tab 2 highlighted, so the first tap on the dial tab goes
        // to the fragment's handler and does not rebuild it.
        changeFragment(new BoHaoPanFragment());
        changeBottomTabStatus(2);
        isBohaopan = true;
        setListener();
    }

    private void initSlidingMenu(Bundle savedInstanceState) {

        // The menu layout and MenuFragment go into the behind view; the reference is final so the
        // open listener can push the refreshed user into it.
        setBehindContentView(R.layout.menu_frame);
        final MenuFragment menuFragment = new MenuFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, menuFragment).commit();

        SlidingMenu sm = getSlidingMenu();

        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(null);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // A behind scroll scale of 0 keeps the menu still while the main content slides over it.
        sm.setBehindScrollScale(0);
        sm.setShadowWidth(0);
        sm.setFadeEnabled(true);

        sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            public void onClose() {
            }
        });
        sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            // Reloads the user on each open so the menu shows changes made since the last open,
            // such as a login or logout; resetUser is skipped when no user is found.
            public void onOpen() {
                Log.i("menu", "Menu  ========   onOpen()");
                user = Constants.CacheConstants.USER;
                if (user == null)
                    user = dbService.selectUserInfo();
                if (user != null)
                    menuFragment.resetUser(user);
            }
        });

        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                Log.i("menu", "Menu  ========   onOpened()");
            }
        });
    }

    private void initAllView() {
        mRlBottomContact = (LinearLayout) findViewById(R.id.rl_ax_bottom_menu_contact);
        mRlBotttomDial = (LinearLayout) findViewById(R.id.rl_ax_bottom_menu_dial);
        mRlBottomMihao = (LinearLayout) findViewById(R.id.rl_ax_bottom_menu_mihao);
        // View tags set here and in initBottomBoHaoMenu let a shared click listener tell its views
        // apart by getTag instead of by id.
        mRlBotttomDial.setTag("bohaopan");
        mIvBottomContactIcon = (ImageView) findViewById(R.id.iv_bottom_menu_contact);
        mIvBottomDialIcon = (ImageView) findViewById(R.id.iv_bottom_menu_dial);
        mIvBottomMihaoIcon = (ImageView) findViewById(R.id.iv_bottom_menu_mihao);
        mTvBottomContactText = (TextView) findViewById(R.id.tv_bottom_menu_contact_text);
        mTvBottomDialText = (TextView) findViewById(R.id.tv_bottom_menu_dial_text);
        mTvBottomMihaoText = (TextView) findViewById(R.id.tv_bottom_menu_mihao_text);
    }

    /**
     * Binds the bar shown under the BoHaoPan screen; its click handlers are set later from outside
     * through setBohaoClickClickListener and setBohaoLongClickListener.
     */
    private void initBottomBoHaoMenu() {
        mLlBottomBohaoMenuParentView = (LinearLayout) findViewById(R.id.ll_ax_bottom_home_bohao);
        mLlBottomBohaoMenuBohao = (LinearLayout) findViewById(R.id.ll_ax_bottom_home_bohao_bohao);
        mBtnBottomBohaoMenuMianFei = (Button) findViewById(R.id.btn_ax_bottom_home_bohao_mianfeidianhua);
        mBtnBottomBohaoMenuPutong = (Button) findViewById(R.id.btn_ax_bottom_home_bohao_putongbohao);
        mLlBottomBohaoMenuDeleteNumber = (LinearLayout) findViewById(R.id.ll_ax_bottom_home_bohao_delete_number);
        iv_selected_state = (ImageView) findViewById(R.id.iv_selected_state);

        mLlBottomBohaoMenuBohao.setTag("bohao");
        mBtnBottomBohaoMenuMianFei.setTag("mianfei");
        mBtnBottomBohaoMenuPutong.setTag("putong");
        mLlBottomBohaoMenuDeleteNumber.setTag("delete");
    }

    /**
     * Only the three bottom tabs are registered with this activity's onClick here; the left-menu
     * branches of onClick run only for views with those ids that are given this listener.
     */
    private void setListener() {
        mRlBottomContact.setOnClickListener(this);
        mRlBotttomDial.setOnClickListener(this);
        mRlBottomMihao.setOnClickListener(this);
    }

    /**
     * The Baohao setters swap drawables between up and down forms: the two without "tab" change
     * iv_selected_state, the two with "tab" change the dial tab icon.
     */
    public void setBaohaoUp() {
        iv_selected_state.setBackgroundResource(R.drawable.ax_bottom_dial_selected_icon_up_l);
    }

    public void setBaohaoDown() {
        iv_selected_state
                .setBackgroundResource(R.drawable.ax_bottom_dial_selected_icon_down_l);
    }

    public void settabBaohaoUp() {
        mIvBottomDialIcon
                .setImageResource(R.drawable.ax_bottom_dial_selected_icon_up);
    }

    public void settabBaohaoDown() {
        mIvBottomDialIcon
                .setImageResource(R.drawable.ax_bottom_dial_selected_icon_down);
    }

    /**
     * Callers pass a View visibility constant such as View.VISIBLE or View.GONE to show or hide
     * the whole bohao bar.
     */
    public void setBohaoParentVisibility(int visibility) {
        mLlBottomBohaoMenuParentView.setVisibility(visibility);
        Log.i("", "");
    }

    /**
     * Returns the contacts tab layout whatever value is passed.
     */
    public View getTestView(int visibility) {
        return mRlBottomContact;
    }

    /**
     * A null listener changes nothing, so the listener set before it stays on all four views; a
     * non-null one replaces it on each of them.
     */
    public void setBohaoClickClickListener(View.OnClickListener listener) {
        this.listener = listener;
        if (listener != null) {
            mLlBottomBohaoMenuBohao.setOnClickListener(listener);
            mBtnBottomBohaoMenuMianFei.setOnClickListener(listener);
            mBtnBottomBohaoMenuPutong.setOnClickListener(listener);
            mLlBottomBohaoMenuDeleteNumber.setOnClickListener(listener);
        }
    }

    public void setBohaoLongClickListener(View.OnLongClickListener longClick) {
        mLlBottomBohaoMenuDeleteNumber.setOnLongClickListener(longClick);
    }

    /**
     * True while BoHaoPanFragment is the current content; changeFragment keeps it current on every
     * switch.
     */
    boolean isBohaopan = false;

    public void onClick(View view) {
        if (view.getId() == R.id.rl_ax_bottom_menu_contact) {
            changeFragment(new MyContactsFragment());
            changeBottomTabStatus(1);
        } else if (view.getId() == R.id.rl_ax_bottom_menu_dial) {
            // Tapping the dial tab while BoHaoPanFragment is already shown sends an empty Message
            // to its static vHandler and keeps the fragment; from any other tab a new
            // BoHaoPanFragment replaces the content.
            if (isBohaopan) {
                Message msg = new Message();
                BoHaoPanFragment.vHandler.sendMessage(msg);
            } else {
                changeFragment(new BoHaoPanFragment());
                changeBottomTabStatus(2);
            }
        } else if (view.getId() == R.id.rl_ax_bottom_menu_mihao) {
            // Tab 3 shows SubjectFragment built with 0; changeToMyFragment shows the same tab
            // built with 1.
            changeFragment(new SubjectFragment(0));
            changeBottomTabStatus(3);
        } else if (view.getId() == R.id.rl_menu_myaccount_text) {
            startActivity(new Intent(context, MyAccountActivity.class));
        } else if (view.getId() == R.id.tv_left_menu_modify_password) {
        } else if (view.getId() == R.id.tv_left_menu_laidianxiu) {
            startActivity(new Intent(context, ShowActivity.class).putExtra("isshow", "1"));
        } else if (view.getId() == R.id.tv_left_menu_gongnengjieshao) {
            Intent i = new Intent(context, CustomWebViewActivity.class);
            i.putExtra("url_flag", 1);
            startActivity(i);
        } else if (view.getId() == R.id.tv_left_menu_zifeishuoming) {
            Intent i = new Intent(context, CustomWebViewActivity.class);
            i.putExtra("url_flag", 2);
            startActivity(i);
        } else if (view.getId() == R.id.tv_left_menu_yijianfankui) {
            startActivity(new Intent(context, YiJianFKActivity.class));
        } else if (view.getId() == R.id.tv_left_menu_banbengengxin) {
            // The spinner stays up until checkVersionHandler runs, which closes it first for every
            // result code.
            showProgress("请稍后...");
            nm.doCheckVersion(String.valueOf(OSUtils.getAndroidOSVersion()), checkVersionHandler);
        } else if (view.getId() == R.id.tv_left_menu_about_us) {
            Intent i = new Intent(context, CustomWebViewActivity.class);
            i.putExtra("url_flag", 3);
            startActivity(i);
        } else if (view.getId() == R.id.btn_ax_left_menu_exit) {
            // Marks the stored user with status "1" through updataUserLoginOutStatusById and
            // clears the cached user, so the next screen finds no cached user; finish removes this
            // activity from the back stack.
            if (user != null)
                dbService.updataUserLoginOutStatusById(user.getUserId(), "1");
            Constants.CacheConstants.USER = null;
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        }
    }

    private void changeFragment(Fragment targetFragment) {
        // Compares the full class name as a string, so a subclass of BoHaoPanFragment, or a
        // renamed class, would set isBohaopan to false.
        if (targetFragment.getClass().getName()
                .equals("com.yl.axdh.fragment.BoHaoPanFragment"))
            isBohaopan = true;
        else
            isBohaopan = false;
        // replace removes whatever sits in main_fragment, so each tab switch builds a fresh
        // fragment and keeps no earlier state; the "fragment" tag lets other code find the current
        // one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void changeToMyFragment() {
        isBohaopan = false;
        changeFragment(new SubjectFragment(1));
        changeBottomTabStatus(3);
    }


    /**
     * Highlights tab 1 (contacts), 2 (dial) or 3 (mihao) in one color and greys out the other two;
     * any other index leaves the bar unchanged.
     */
    @SuppressLint("ResourceAsColor")
    private void changeBottomTabStatus(int tabIndex) {
        switch (tabIndex) {
        case 1:
            mIvBottomContactIcon
                    .setImageResource(R.drawable.ax_bottom_contact_selected_icon);
            mTvBottomContactText.setTextColor(Color.parseColor("#1bcecd"));
            mIvBottomDialIcon
                    .setImageResource(R.drawable.ax_bottom_dial_normal_icon_down);
            mTvBottomDialText.setTextColor(Color.parseColor("#a5a5a5"));
            mIvBottomMihaoIcon
                    .setImageResource(R.drawable.ax_bottom_mihao_normal_icon);
            mTvBottomMihaoText.setTextColor(Color.parseColor("#a5a5a5"));
            break;
        case 2:
            mIvBottomContactIcon
                    .setImageResource(R.drawable.ax_bottom_contact_normal_icon);
            mTvBottomContactText.setTextColor(Color.parseColor("#a5a5a5"));
            mIvBottomDialIcon
                    .setImageResource(R.drawable.ax_bottom_dial_selected_icon_down);
            mTvBottomDialText.setTextColor(Color.parseColor("#1bcecd"));
            mIvBottomMihaoIcon
                    .setImageResource(R.drawable.ax_bottom_mihao_normal_icon);
            mTvBottomMihaoText.setTextColor(Color.parseColor("#a5a5a5"));
            break;
        case 3:
            mIvBottomContactIcon
                    .setImageResource(R.drawable.ax_bottom_contact_normal_icon);
            mTvBottomContactText.setTextColor(Color.parseColor("#a5a5a5"));
            mIvBottomDialIcon
                    .setImageResource(R.drawable.ax_bottom_dial_normal_icon_down);
            mTvBottomDialText.setTextColor(Color.parseColor("#a5a5a5"));
            mIvBottomMihaoIcon
                    .setImageResource(R.drawable.ax_bottom_mihao_selected_icon);
            mTvBottomMihaoText.setTextColor(Color.parseColor("#1bcecd"));
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stats library's onPause and onResume are called in pairs so it can time each visit
        // to this screen.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    private Dialog updateDialog = null;

    /**
     * Assigns mPbUpdate and mTvUpdateProgress from the dialog's layout, so it must run before
     * downHandler gets messages; the width is 90% of the screen, e.g. 1080 px becomes 972 px.
     */
    public Dialog showUpdateAlertDialog() {
        View view = View.inflate(context,
                R.layout.layout_alert_update_dialog, null);
        Dialog dialog = new Dialog(context, R.style.my_dialog);
        mPbUpdate = (ProgressBar) view
                .findViewById(R.id.pb_ax_update_progressbar);
        mTvUpdateProgress = (TextView) view
                .findViewById(R.id.tv_ax_update_progress);
        // The dialog cannot be cancelled by back or by touching outside, so it stays up until
        // downHandler dismisses it when the download finishes or fails.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(lp);

        dialog.show();
        return dialog;
    }

    /**
     * Cancels any spinner still shown before opening a new one, so this field tracks at most one
     * dialog; an empty or null title falls back to the default loading text.
     */
    public void showProgress(String title) {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
        mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,
                TextUtils.isEmpty(title) ? "正在加载，请稍后"
                        : title);
    }

    public void closeProgress() {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
    }

    private Dialog checkVersionDialog = null;

    /**
     * Gets what 0 with a Result in obj, or what 1, 2 or 3 with failure or timeout toasts; runs on
     * the thread that created this activity, the UI thread.
     */
    private Handler checkVersionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("dev5", "查询版本返回码-----:" + msg.what);
            HomeFragmentActivity.this.closeProgress();
            switch (msg.what) {
            case 0:
                Result res = (Result) msg.obj;
                // A null Result or an empty code counts as a failed check and returns before the
                // switch ends.
                if (res == null) {
                    Toast.makeText(context, "查询版本失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = res.getCode();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "查询版本失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i("dev5", "修改密码返回数据状态码-----:" + code);
                // Code "401" shows the server's message as a toast and in a one-button dialog;
                // "200" means an update is available; any other code gets the generic failure
                // toast.
                if (code.equals("401")) {
                    Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    // Any earlier version dialog is dismissed before the field is reused, so
                    // repeated checks do not stack dialogs.
                    if (checkVersionDialog != null) {
                        checkVersionDialog.dismiss();
                    }
                    checkVersionDialog = GeneralDialogView
                            .showOneBtnAlertDialog(context, "提示",
                                    res.getMessage(), "确定");
                    break;
                }
                if (code.equals("200")) {
                    String data = res.getData();
                    // bean is final so the click listener and the download thread below can read
                    // the file URL and name.
                    final VersionBean bean = ResolveVersionResult
                            .resolveVersionResult(data);
                    if (checkVersionDialog != null) {
                        checkVersionDialog.dismiss();
                    }
                    checkVersionDialog = GeneralDialogView
                            .showAlertTwoBtnOneLinDialog(context, "提示",
                                    "当前不是最新版本，是否更新？", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Order matters: the update dialog must exist, binding
                                            // the progress views, before the download thread
                                            // starts sending progress to downHandler.
                                            checkVersionDialog.dismiss();
                                            if (updateDialog != null) {
                                                updateDialog.dismiss();
                                            }
                                            updateDialog = HomeFragmentActivity.this
                                                    .showUpdateAlertDialog();
                                            final DownFile df = new DownFile(
                                                    downHandler);
                                            // doStartDown runs off the UI thread; any exception is
                                            // only printed, so a failure the downloader does not
                                            // report as what 3 leaves the update dialog open.
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        df.doStartDown(
                                                                bean.getFileURL(),
                                                                bean.getFileName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };
                                            thread.start();
                                        }
                                    }, "暂不更新", "立即更新");
                    break;
                }
                Toast.makeText(context, "查询版本失败，请稍后重试！", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
                Toast.makeText(context, "查询版本失败，请稍后重试！", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2:
                Toast.makeText(context, "查询版本超时，请检查网络后重试！",
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(context, "查询版本失败，请稍后重试！", Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            super.handleMessage(msg);
        }
    };

    private ProgressBar mPbUpdate;
    private TextView mTvUpdateProgress;



    /**
     * Gets what 0 with the total size, 1 with bytes received so far, 2 with the saved file name
     * and 3 on error; obj values are parsed through String.valueOf, so a number or numeric string
     * works.
     */
    private Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                fileSize = Long.valueOf(String.valueOf(msg.obj));
                // Progress bar max and value are both cast to int, so max and progress stay on the
                // same scale.
                mPbUpdate.setMax((int) fileSize);
                break;
            case 1:
                long current_size = Long.valueOf(String.valueOf(msg.obj));
                mPbUpdate.setProgress((int) current_size);
                // Percent is computed in long integer math, e.g. 500000 of 2000000 bytes gives 100
                // * 500000 / 2000000 = 25; multiplying first keeps the fraction from truncating to
                // 0.
                long percent = 100 * current_size / fileSize;
                mTvUpdateProgress.setText(percent + "%");
                break;
            case 2:
                Toast.makeText(context, "下载完成", 2000).show();
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                String fileName = (String) msg.obj;
                // The file is opened from DOWNLOAD_FOLDER joined with the name the downloader
                // reported, so both sides must agree on that folder.
                String filePaht = Constants.FolderConstants.DOWNLOAD_FOLDER + File.separator + fileName;
                // ACTION_VIEW with the APK MIME type asks the system to open the package installer
                // for the downloaded file.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(filePaht)),
                        "application/vnd.android.package-archive");
                startActivity(intent);
                break;
            case 3:
                Toast.makeText(context, "下载出错", 2000).show();
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set by downHandler's what 0 message and used as the divisor for the percent in what 1.
     */
    private long fileSize = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes this activity: the first press shows a toast and records the time, and
        // a second press within 2000 ms sends the user to the home screen, leaving this activity
        // in the background; both branches of is_closed do the same.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (is_closed) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                }
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                }
            }
            // Returning true consumes the back key so the superclass never finishes the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
