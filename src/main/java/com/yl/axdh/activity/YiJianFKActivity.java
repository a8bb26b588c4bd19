/*
 * Feedback screen: the user types text and taps submit. The text is sent with the cached user's id
 * through NetManager, and a progress dialog shows until feedbackHandler receives the reply.
 * feedbackHandler closes the dialog and turns the reply's what value and result code into a toast.
 */
package com.yl.axdh.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.axdh.R;
import com.yl.axdh.base.BaseActivity;
import com.yl.axdh.bean.Result;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.net.manager.NetManager;
import com.yl.axdh.view.GeneralDialogView;

public class YiJianFKActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageButton mIbTitleLeftBack;
	private ImageButton mIbTitleLeft;
	private TextView mTvTitleText;
	private EditText mEtContent;
	private TextView mTvContentSize;
	private Button mBtnOk;
	private Dialog mProgressDialol = null;
	private NetManager nm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		this.context = this;
		// A shared NetManager is fetched once and used for the submit request.
		nm=NetManager.getInstance();
		initAll();
		// initTitle runs after initAll and shows only the back button, which finishes the screen
		// through onBackPressed.
		initTitle();
	}

	@Override
	public void initView() {
		mEtContent = (EditText) findViewById(R.id.et_ax_feedback_content);
		mTvContentSize = (TextView) findViewById(R.id.tv_ax_feedback_content_size);
		mBtnOk = (Button) findViewById(R.id.btn_feedback_tijiao);

	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		mBtnOk.setOnClickListener(this);
	}

	private void initTitle() {
		mIbTitleLeftBack = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);
		mIbTitleLeft = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_imagebutton);
		mIbTitleLeftBack.setVisibility(View.VISIBLE);
		mIbTitleLeft.setVisibility(View.GONE);
		mTvTitleText = (TextView) findViewById(R.id.tv_ax_title_bar_center_text);
		mTvTitleText.setText("意见反馈");
		mIbTitleLeftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_feedback_tijiao:
			// Content is trimmed, so text of only spaces counts as empty and is not sent.
			String content = mEtContent.getText().toString().trim();

			if (TextUtils.isEmpty(content)) {
				 Toast.makeText(context, "请输入反馈内容", 1000).show();
			} else {
				// Submitting needs a cached user; without one, only a toast is shown and no dialog
				// or request is made.
				if (Constants.CacheConstants.USER!=null) {
					showProgress("正在提交，请稍后...");
					// 提交反馈
					nm.doFeedBack(Constants.CacheConstants.USER.getUserId(), content, feedbackHandler);
				} else {
					Toast.makeText(context, "请登录或注册后进行反馈", 1000).show();
				}
			}
			break;

		default:
			break;
		}
	}
	 

	/**
	 * 显示对话框
	 */
	public void showProgress(String title) {
		// Any earlier dialog is cancelled and dropped first, so at most one progress dialog is
		// held at a time; an empty title falls back to the default loading text.
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, TextUtils.isEmpty(title) ? "正在加载，请稍后" : title);
	}

	/**
	 * 关闭对话框
	 */
	public void closeProgress() {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}

	}

	private Handler feedbackHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			Log.i("ken5", "反馈返回码-----:" + msg.what);
			// The dialog is closed before what is examined, so it goes away for every outcome,
			// including unknown values.
			closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				// A null result returns here, so super.handleMessage is skipped on this path.
				if (res == null) {
					Toast.makeText(context, "提交反馈失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				} 
				String code = res.getCode();   
				Log.i("ken5", "提交反馈返回数据状态码-----:" + code);
				// Codes 501 and 301 show the server's own message, 200 shows a success toast, and
				// any other code shows nothing.
				if (code.equals("501")) {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				} else if (code.equals("301")) {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				} else if (code.equals("200")) {
					 String data = res.getData();
					 Log.i("ken5", "修改密码返回数据-----:" + data);
					 Toast.makeText(context, "反馈成功", Toast.LENGTH_SHORT).show();
				}
				break;

			// what 1 shows a failure toast and what 2 a time-out toast; values outside 0 to 3 show
			// no toast.
			case 1:
				Toast.makeText(context, "提交反馈失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
				break;
			case 3:  
				Toast.makeText(context, "修改密码失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	 @Override
		public void onBackPressed() { 
			// Back just finishes the activity; the title bar's back button reaches the same call.
			finish();
		}
	
	

}
