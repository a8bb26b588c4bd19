/*
 * Shows a pull-to-refresh grid of user pictures for one category. onRefresh serves both the first
 * load, called from initData, and each pull. It starts an AsyncTaskExecutor request for the id,
 * and this activity receives the result through the AsyncTaskListener callbacks. Success replaces
 * the adapter's whole list; failure leaves the grid as it is and shows a retry hint. Both paths
 * end the pull animation.
 */
package com.yl.axdh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.adapter.WangYou_SignstrueShowAdapter;
import com.yl.axdh.base.ThemeBaseActivity;
import com.yl.axdh.bean.SignatureShowBean;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.listener.AsyncTaskListener;
import com.yl.axdh.utils.AsyncTaskExecutor;
import com.yl.axdh.utils.AsyncTaskType;
import com.yl.axdh.utils.IntentUtils;
import com.yl.axdh.utils.MapBean;
import com.yl.axdh.utils.PullGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网友秀拍：按分类id（extra "id"）从getSignPicsList.do取网友图片，下拉刷新；标题为extra "name"。
 */
public class WangYouShangChuanActivity extends ThemeBaseActivity implements AsyncTaskListener,
		PullGridView.OnRefreshListener {

	private LinearLayout hc_iv_back;
	private TextView hc_typename, show_content;
	private LinearLayout ll_progressBar;
	private ProgressBar pbb;
	private PullGridView gridView;
	private WangYou_SignstrueShowAdapter adapter;
	/**
	 * Category id from the intent extra, used in every refresh request.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wysc_activity);
		initAll();
	}

	@Override
	protected void initView() {
		hc_iv_back = (LinearLayout) findViewById(R.id.hc_iv_back);
		hc_typename = (TextView) findViewById(R.id.hc_typename);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		pbb = (ProgressBar) findViewById(R.id.ppb);
		show_content = (TextView) findViewById(R.id.show_content);
		gridView = (PullGridView) findViewById(R.id.gridView);
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		onRefresh();
	}

	@Override
	protected void initViewData() {
		hc_typename.setText(getIntent().getStringExtra("name"));
		adapter = new WangYou_SignstrueShowAdapter(this, gridView, new ArrayList<SignatureShowBean>());
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		hc_iv_back.setOnClickListener(this);
		gridView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hc_iv_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.recycleBitmap();
	}

	@Override
	public void onRefresh() {
		// The last two arguments tag the result with the GET_PIC_SIGN_LIST type and index 0; the
		// callbacks here do not check them.
		new AsyncTaskExecutor().execute(this, Constants.UrlConstants.getPicSignById + "?id=" + id,
				null, this, AsyncTaskType.GET_PIC_SIGN_LIST, 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		List<SignatureShowBean> list = new ArrayList<SignatureShowBean>();
		// data is taken to be the list of MapBean rows; each row's two counts are read as numbers
		// and stored as text.
		for (MapBean mb : (List<MapBean>) data) {
			SignatureShowBean bean = new SignatureShowBean();
			bean.setUrl(IntentUtils.str(mb.getMap(), "url"));
			bean.setCommentsCount(String.valueOf(IntentUtils.num(mb.getMap(), "commentsCount")));
			bean.setHouseCount(String.valueOf(IntentUtils.num(mb.getMap(), "houseCount")));
			list.add(bean);
		}
		// The new list replaces the old one, so a refresh never appends duplicates.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		// The loading container is hidden only when there are pictures; an empty result keeps it
		// visible, with the spinner hidden and the empty text shown.
		if (list.size() > 0) {
			ll_progressBar.setVisibility(View.GONE);
		} else {
			pbb.setVisibility(View.GONE);
			show_content.setText("还没有网友图片");
		}
		// Called on every outcome, so the pull header stops spinning.
		gridView.onRefreshComplete();
	}

	@Override
	public void onAsyncTaskConnectionAborted(int type, int index) {
		// A dropped connection is reported like any other failure, with no data.
		onAsyncTaskFailure(type, null);
	}

	@Override
	public void onAsyncTaskFailure(int type, Object data) {
		// The container is made visible again because an earlier success may have hidden it.
		ll_progressBar.setVisibility(View.VISIBLE);
		pbb.setVisibility(View.GONE);
		show_content.setText("加载失败，下拉重试");
		gridView.onRefreshComplete();
	}
}
