/*
 * Signs a user in by phone number and SMS verification code. Clicks reach onClick, which checks
 * the input, opens a progress dialog and passes the request to NetManager together with one of two
 * Handlers. Each Handler closes the dialog, then acts on msg.what and the Result code. A
 * successful code request starts a TimeCount that locks the code button for sixty seconds. A
 * successful login replaces the stored UserInfo in DBService, caches it in
 * Constants.CacheConstants.USER and opens HomeFragmentActivity, while the agreement check box
 * gates login through the shared is_checked flag.
 */
package com.yl.axdh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.axdh.R;
import com.yl.axdh.bean.Result;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.json.ResolveLoginResult;
import com.yl.axdh.net.manager.NetManager;
import com.yl.axdh.utils.SharePreferenceUtil;
import com.yl.axdh.view.GeneralDialogView;

/**
 * 快速登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private Context context;
	private View parentView;
	private EditText mEtPhone, mEtYanZhengMa;
	private TextView tv_message, tv_agreement;
	private CheckBox cbx_check;
	private Button btn_yzm, btnLogin;
	private NetManager nm = null;
	/**
	 * Only one progress dialog is held at a time; showProgress replaces it, and closeProgress,
	 * which each Handler calls first, clears it.
	 */
	private Dialog mProgressDialol = null;
	/**
	 * Stays null until a code request succeeds; onDestroy cancels it so its ticks stop updating
	 * the button after the screen closes.
	 */
	private TimeCount time;
	private DBService dbService;
	private SharePreferenceUtil mSPU;
	/**
	 * Starts true, so login passes this check until the check box reports an unchecked state
	 * through the listener set in initView.
	 */
	private boolean is_checked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView, because findViewById searches this layout.
		setContentView(R.layout.login_by_phone_fragment_layout);
		context = this;
		nm = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		mSPU = new SharePreferenceUtil(context);

		// 初始化控件
		initView();

		// 获取手机屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// The size is only printed; width and height are used nowhere else.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		System.out.println("手机屏幕分辨率为：" + width + "*" + height);
	}

	// 初始化控件
	private void initView() {
		mEtPhone = (EditText) findViewById(R.id.et_ax_login_phone_num);
		mEtYanZhengMa = (EditText) findViewById(R.id.et_ax_login_yanzhengma);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		cbx_check = (CheckBox) findViewById(R.id.cbx_check);
		btnLogin = (Button) findViewById(R.id.btn_login_by_phone_ok);
		btn_yzm = (Button) findViewById(R.id.btn_ax_login_huoqu_yanzhengma);
		btnLogin.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		// Mirrors the box state into is_checked, which the login branch of onClick reads before
		// sending anything.
		cbx_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean ischecked) {
						if (ischecked) {
							is_checked = true;
						} else {
							is_checked = false;
						}
					}
				});

	}

	// 协议与隐私政策弹出窗
	public void show_pop() {
		// Posted to the UI thread so show_pop may be called from any thread. The window is
		// MATCH_PARENT in both directions.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.pop_shengming_layout, null);
				TextView guanbi = (TextView) view.findViewById(R.id.tv_close);
				// The window fills the screen in both directions, and its own close text is the
				// only view given a dismiss action here.
				final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				window.setAnimationStyle(R.style.mypopwindow_anim_style);
				window.showAtLocation(guanbi, Gravity.BOTTOM, 0, 0);
				guanbi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
			}
		});
	}

	// 百度sdk数据统计
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the StatService call in onResume so that each visible period of this screen
		// is reported.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check is needed because no timer exists if no code was ever sent successfully.
		if (time != null) {
			time.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.btn_ax_login_huoqu_yanzhengma:
			// The phone number is validated only by its length, which must be exactly 11
			// characters: "12345678901" passes, while a 10-character entry fails, and the
			// characters themselves are not checked.
			String userphone = mEtPhone.getText().toString();
			if (TextUtils.isEmpty(userphone)) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userphone.length() < 11 || userphone.length() > 11) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The dialog opens before the request, and handlerGetIdentifyCode closes it whatever
			// reply arrives.
			showProgress("正在获取验证码，请稍后...");
			nm.doGetIdentifyCode(userphone, handlerGetIdentifyCode);
			break;
		// 登录
		case R.id.btn_login_by_phone_ok:
			// Login requires a phone number, a code and the agreement flag, checked in that order;
			// the first failing check shows a toast and returns without any request.
			String userphone1 = mEtPhone.getText().toString();
			String identifycode = mEtYanZhengMa.getText().toString();
			if (TextUtils.isEmpty(userphone1)) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userphone1.length() < 11 || userphone1.length() > 11) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(identifycode)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!is_checked) {
				Toast.makeText(context, "请阅读协议与隐私政策", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 快速登录提交数据
			showProgress("正在登录，请稍后...");
			// The reply arrives in handlerLoginByPhone, which closes the dialog opened just above.
			nm.doPhoneLogin(userphone1, identifycode, handlerLoginByPhone);
			break;

		case R.id.tv_agreement:
			show_pop();
			break;

		}
	}

	// 获取验证码开始线程handler
	public Handler handlerGetIdentifyCode = new Handler() {
		// The Handler is created during Activity construction, which runs on the main thread, so
		// replies are handled there and may touch the views.
		@Override
		public void handleMessage(Message msg) {
			Log.i("ken5", "获取验证码返回码-----:" + msg.what);
			closeProgress();
			// Only what 0 carries a Result in msg.obj; 1 and 3 show the same failure toast, and
			// values outside 0 to 3 only close the dialog.
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "获取验证码失败，请稍后重试!",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String code = res.getCode();
				// Codes 301 and 401 show the server's own message; any code other than these and
				// 200 shows nothing.
				if (code.equals("301") || code.equals("401")) {
					Toast.makeText(context, res.getMessage(),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (code.equals("200")) {
					String data = res.getData();
					Log.i("ken5", "获取验证码返回数据-----:" + data);
					Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
					tv_message.setVisibility(View.VISIBLE);
					btn_yzm.setBackgroundResource(R.drawable.btn_yzm_transpanent);
					btn_yzm.setTextColor(Color.parseColor("#FFFFFF"));
					// Counts down 60000 ms in 1000 ms steps, and onTick updates the button label
					// each second.
					time = new TimeCount(60000, 1000);
					time.start();
				}
				break;
			case 1:
				Toast.makeText(context, "登获取验证码失败，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
				break;
			// 请求超时
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(context, "登获取验证码失败，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 手机快速登录开始线程handler
	public Handler handlerLoginByPhone = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("ken5", "手机号登录返回码-----:" + msg.what);
			closeProgress();
			// msg.what follows the same scheme as the code-request handler.
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "登录失败，请稍后重试!", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				String code = res.getCode();

				// Compared with the code request, 501 is added here as a code whose server message
				// is shown as it is.
				if (code.equals("301") || code.equals("401")
						|| code.equals("501")) {
					Toast.makeText(context, res.getMessage(),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (code.equals("200")) {
					String data = res.getData();
					Log.i("ken5", "登录返回数据-----:" + data);
					// With code 200 but an empty data string, nothing happens and the screen stays
					// as it is.
					if (!TextUtils.isEmpty(data)) {
						UserInfo bean = ResolveLoginResult
								.resolveLoginResult(data);
						if (bean != null) {
							// Only a parsed user with a phone number is saved and cached; a user
							// without one still opens the home screen, but nothing is stored.
							if (!TextUtils.isEmpty(bean.getPhoneNumber())) {
								dbService.deleteUserInfo();
								// Before the insert, the logout status is set to "0" and
								// registerTime to the current epoch milliseconds written as text.
								bean.setLoginOutStatus("0");
								bean.setRegisterTime(String.valueOf(System
										.currentTimeMillis()));
								dbService.insertUserInfo(bean);
								// The user is cached in this shared static so that other screens,
								// such as MyAccountActivity, read it without a database query.
								Constants.CacheConstants.USER = bean;
							}
							Intent intent = new Intent(context,
									HomeFragmentActivity.class);
							startActivity(intent);
							// finish takes the login screen off the back stack, so Back on the
							// home screen does not return here.
							finish();
						} else {
							Toast.makeText(context, "登录失败，请稍后重试！",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				break;
			case 1:
				Toast.makeText(context, "登录失败，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
				break;
			// 请求超时
			case 2:
				Toast.makeText(context, "登录超时，请检查网络后重试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(context, "登录失败，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 显示进度对话框
	 * 
	 * @param title
	 *            标题
	 */
	public void showProgress(String title) {
		// Any earlier dialog is cancelled first, so repeated clicks replace the dialog instead of
		// stacking a second one.
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		// An empty or null title falls back to a default loading text.
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,
				TextUtils.isEmpty(title) ? "正在加载，请稍后" : title);
	}

	/**
	 * 关闭进度对话框
	 */
	public void closeProgress() {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the button with a retry label and its original colours, and hides the
			// hint shown when the code was sent.
			btn_yzm.setEnabled(true);
			btn_yzm.setText("重新获取");
			btn_yzm.setBackgroundResource(R.drawable.btn_yzm_white);
			btn_yzm.setTextColor(Color.parseColor("#1BCDCD"));
			tv_message.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is disabled on every tick so it can't be pressed during the countdown;
			// integer division drops the remainder, so 45800 ms remaining shows 45.
			btn_yzm.setEnabled(false);
			btn_yzm.setText(millisUntilFinished / 1000 + "秒后获取");
		}
	}

}
