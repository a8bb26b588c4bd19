/*
 * Shows a pull-to-refresh grid of themes. Its first cell is a built-in entry, followed by the
 * themes returned from the server. onViewCreated shows the built-in entry alone and starts the
 * first request. Each success rebuilds the whole list, sets every item's status from local
 * preferences and the theme database, and swaps the list into the adapter. onResume sets the
 * statuses again so changes made on other screens show up, and item clicks look up subs by the
 * clicked position.
 */
package com.yl.axdh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.activity.SimpleActivity;
import com.yl.axdh.activity.SubjectDetailActivity;
import com.yl.axdh.adapter.Subject_xmf_Adapter;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.listener.AsyncTaskListener;
import com.yl.axdh.utils.AsyncTaskExecutor;
import com.yl.axdh.utils.AsyncTaskType;
import com.yl.axdh.utils.IntentUtils;
import com.yl.axdh.utils.MapBean;
import com.yl.axdh.utils.PullGridView;
import com.yl.axdh.utils.SubjectBean;
import com.yl.axdh.utils.theme_DBService;
import com.yl.axdh.utils.theme_HttpConnect;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线主题：第一个是内置的“简易版”（id -1），后面是服务器getPageTheme.do的主题；下拉刷新。
 * 点简易版打开SimpleActivity，点其他主题打开SubjectDetailActivity。
 */
public class SubjectPageFragment extends Fragment implements AsyncTaskListener,
		PullGridView.OnRefreshListener, AdapterView.OnItemClickListener {

	private Context context;
	private View parentView;
	private PullGridView subjectGrid;
	private LinearLayout ll_progressBar;
	private ProgressBar pbb;
	private TextView show_content;
	private Subject_xmf_Adapter adapter;
	private theme_DBService dbService;
	/**
	 * Replaced rather than mutated on each successful load; the adapter receives the new list
	 * through setData.
	 */
	private List<SubjectBean> subs = new ArrayList<SubjectBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		dbService = new theme_DBService(context);
		parentView = inflater.inflate(R.layout.subject_page_activity, container, false);
		return parentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		subjectGrid = (PullGridView) parentView.findViewById(R.id.subjectGrid);
		ll_progressBar = (LinearLayout) parentView.findViewById(R.id.ll_progressBar);
		pbb = (ProgressBar) parentView.findViewById(R.id.ppb);
		show_content = (TextView) parentView.findViewById(R.id.show_content);
		// The built-in entry is shown right away so the grid is not empty while the first request
		// runs.
		subs.add(simpleBean());
		adapter = new Subject_xmf_Adapter(subs, null, context, subjectGrid);
		subjectGrid.setAdapter(adapter);
		subjectGrid.setOnRefreshListener(this);
		subjectGrid.setOnItemClickListener(this);
		onRefresh();
	}

	/** 回到本页时按本地库刷新各主题的状态（下载、使用可能已变） */
	@Override
	public void onResume() {
		super.onResume();
		for (SubjectBean sb : subs) {
			setLocalStatus(sb);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees the bitmaps held by the adapter when the view is destroyed.
		adapter.recycleBitmap();
	}

	@Override
	public void onRefresh() {
		// The request has no parameters; its result arrives in onAsyncTaskSuccess or in one of the
		// failure callbacks.
		new AsyncTaskExecutor().execute(context, Constants.UrlConstants.GETPAGETHEME_URL,
				null, this, AsyncTaskType.QUERY_SUBJECT_LIST, 0);
	}

	/** 内置的简易版主题 */
	private SubjectBean simpleBean() {
		SubjectBean sb = new SubjectBean();
		// Id -1 marks the built-in entry; setLocalStatus and onItemClick both test for it.
		sb.setId(-1);
		sb.setThemeName("简易版");
		return sb;
	}

	/**
	 * 简易版：sharedphoneclient为true（默认）时为"2"正在使用；其他主题：已下载的取库里的状态，否则"0"。
	 */
	private void setLocalStatus(SubjectBean sb) {
		// "2" means in use and "0" means not in use or not downloaded; a downloaded theme copies
		// whatever status findTBTheme returns for its theme id.
		if (sb.getId() == -1) {
			boolean use = context.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE)
					.getBoolean("sharedphoneclient", true);
			sb.setStatus(use ? "2" : "0");
		} else if (theme_HttpConnect.findSubjectHasDown(sb.getThemeId(), dbService)) {
			sb.setStatus(dbService.findTBTheme(sb.getThemeId()).getStatus());
		} else {
			sb.setStatus("0");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		// The task can finish after the fragment is detached; the result is then dropped without
		// touching any views.
		if (!isAdded()) {
			return;
		}
		List<SubjectBean> list = new ArrayList<SubjectBean>();
		list.add(simpleBean());
		// Casts data to List<MapBean>; data of any other type would throw ClassCastException here.
		for (MapBean mb : (List<MapBean>) data) {
			list.add(IntentUtils.toSubjectBean(mb.getMap()));
		}
		for (SubjectBean sb : list) {
			setLocalStatus(sb);
		}
		subs = list;
		adapter.setData(subs);
		adapter.notifyDataSetChanged();
		// Hides the loading area, which the failure path may have left showing its retry text.
		ll_progressBar.setVisibility(View.GONE);
		subjectGrid.onRefreshComplete();
	}

	@Override
	public void onAsyncTaskConnectionAborted(int type, int index) {
		// Aborted or timed-out connections are shown the same way as failures.
		onAsyncTaskFailure(type, null);
	}

	@Override
	public void onAsyncTaskFailure(int type, Object data) {
		if (!isAdded()) {
			return;
		}
		// Reuses the loading area to show the retry message with the spinner hidden; a later
		// success hides it again.
		ll_progressBar.setVisibility(View.VISIBLE);
		pbb.setVisibility(View.GONE);
		show_content.setText("加载失败，下拉重试");
		subjectGrid.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SubjectBean sb = subs.get(position);
		// The built-in entry opens its own screen. Other themes pass their theme id, and their
		// type id as a string, to the detail screen.
		if (sb.getId() == -1) {
			startActivity(new Intent(context, SimpleActivity.class));
		} else {
			Intent it = new Intent(context, SubjectDetailActivity.class);
			it.putExtra("subjectId", sb.getThemeId());
			it.putExtra("typeId", String.valueOf(sb.getTypeId()));
			startActivity(it);
		}
	}
}
