/*
 * Shows the user's saved themes in a PullGridView and toggles a delete mode over them. onResume
 * loads the themes from theme_DBService on a worker thread and posts message 111 to handler. On
 * the main thread, handler stores the list in subs and builds a new SubjectAdapter for the grid;
 * later reloads reuse that adapter through setData. Each load moves the last theme whose status is
 * "2" to the front. Tapping lala1 switches between delete mode, which sets status "3" on entries
 * whose id is not -1, and normal mode, which reloads from the database; showDelete records which
 * mode is on.
 */
package com.yl.axdh.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.axdh.R;
import com.yl.axdh.adapter.SubjectAdapter;
import com.yl.axdh.utils.PullGridView;
import com.yl.axdh.utils.SubjectBean;
import com.yl.axdh.utils.theme_DBService;

import java.util.List;

public class MySubjectFragment extends Fragment implements View.OnClickListener{

	private Context context;
	private SubjectAdapter subjectAdapter;
	private LinearLayout head,footer;
	
	private TextView  lala1,aa1,aa2,aa3,show_content;
	/**
	 * True while delete mode is on; set back to false by onViewCreated, onStop and by leaving
	 * delete mode in onClick.
	 */
	private boolean  showDelete;
	private LinearLayout ll_progressBar;
	private ProgressBar pbb;
	
	protected theme_DBService dbService ;
	private PullGridView subjectGrid;

	/**
	 * Themes currently shown; written on the main thread by handler, onClick, onStop and
	 * changeList, and read by onClick to decide whether there is anything to toggle.
	 */
	List<SubjectBean> subs=null;
	private View parentView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		dbService = new theme_DBService(context);

		parentView = inflater.inflate(R.layout.mysubject_activity, container,false);
		return parentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showDelete=false;
		initView();
		initEvent();
	}

	protected void initView() {
		lala1 = (TextView) parentView.findViewById(R.id.lala1);
		aa3= (TextView) parentView.findViewById(R.id.aa3);
		aa1=(TextView) parentView.findViewById(R.id.aa1);
		aa2=(TextView) parentView.findViewById(R.id.aa2);
		pbb=(ProgressBar) parentView.findViewById(R.id.ppb);
		show_content=(TextView) parentView.findViewById(R.id.show_content);
		ll_progressBar=(LinearLayout) parentView.findViewById(R.id.ll_progressBar);
		
		footer = (LinearLayout) parentView.findViewById(R.id.footer);
		head = (LinearLayout) parentView.findViewById(R.id.head);
		subjectGrid = (PullGridView) parentView.findViewById(R.id.subjectGrid);
	}

	
	protected void initEvent() {
		lala1.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lala1:
			// With no themes loaded (before message 111 arrives, or with an empty database) the
			// toggle only resets the button background and shows a toast.
			if(subs!=null&&subs.size()>0){
				if(!showDelete){
					lala1.setBackgroundResource(R.drawable.lala2);
					aa1.setTextColor(Color.parseColor("#1b92ed"));
					aa2.setTextColor(Color.parseColor("#1b92ed"));
					aa3.setTextColor(Color.parseColor("#1b92ed"));
					//第一个不显示x
					for(int i=0;i<subs.size();i++){
						if(subs.get(i).getId()!=-1){
							subs.get(i).setStatus("3");
						}
					}
					
					subjectAdapter.notifyDataSetChanged();
					showDelete=true;
				}else{
					lala1.setBackgroundResource(R.drawable.lala1);
					aa1.setTextColor(Color.WHITE);
					aa2.setTextColor(Color.WHITE);
					aa3.setTextColor(Color.WHITE);
					
					
					if(dbService == null)
						dbService = new theme_DBService(context);
					// The in-memory statuses are not reverted; subs is replaced by whatever
					// findAllTheme returns, then reordered.
					subs=dbService.findAllTheme();
					int x=0;
					// x ends at the last index whose status is "2", or stays 0 if none matches;
					// getStatus must not return null here.
					for(int i=0;i<subs.size();i++){
						if(subs.get(i).getStatus().equals("2")){
							x=i;
						}
					}
					SubjectBean	 sb1=subs.get(x);
					// Moves entry x to the front: for [A,B,C] with C at x=2, add gives [C,A,B,C]
					// and remove(3) gives [C,A,B]; with x=0 the list ends unchanged.
					subs.add(0, sb1);
					subs.remove(x+1);
					
					if(subs!=null&&subs.size()>0){
						ll_progressBar.setVisibility(View.GONE);
						subjectAdapter.setData(subs);
				        subjectAdapter.notifyDataSetChanged();
						aa2.setText(subs.size()+"");
					}else {
						pbb.setVisibility(View.GONE);
						show_content.setText("你还没有主题哦!");
					}
					showDelete=false;
				}
			}
			else {
				lala1.setBackgroundResource(R.drawable.lala1);
				Toast.makeText(context, "您还没有任何主题哦！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.hc_iv_back:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		lala1.setBackgroundResource(R.drawable.lala1);
		aa1.setTextColor(Color.WHITE);
		aa2.setTextColor(Color.WHITE);
		aa3.setTextColor(Color.WHITE);
		
		
		if(dbService == null)
			dbService = new theme_DBService(context);
		subs=dbService.findAllTheme();
		int x=0;
		for(int i=0;i<subs.size();i++){
			if(subs.get(i).getStatus().equals("2")){
			x=i;
			}
		}
		// On an empty list subs.get(0) throws; the catch prints it and skips the UI update, and
		// showDelete is still reset below.
		try {
			SubjectBean	 sb1=subs.get(x);
			subs.add(0, sb1);
			subs.remove(x+1);
			if(subs!=null&&subs.size()>0){
				ll_progressBar.setVisibility(View.GONE);
				subjectAdapter.setData(subs);
		        subjectAdapter.notifyDataSetChanged();
				aa2.setText(subs.size()+"");
			}else {
				pbb.setVisibility(View.GONE);
				show_content.setText("你还没有主题哦!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		showDelete=false;
	}
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			if(dbService == null)
				dbService = new theme_DBService(context);
			
			// The database query runs off the main thread, and views are touched only in handler
			// once message 111 arrives.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The list is built on this thread and handed to the handler with the message,
					// which sets subs on the main thread.
					List<SubjectBean> subs=dbService.findAllTheme();
					// A null or empty list skips the reorder and is posted unchanged, so handler
					// shows the empty-state text.
					if(subs!=null&&subs.size()>0){
						int x=0;
						for(int i=0;i<subs.size();i++){
							if(subs.get(i).getStatus().equals("2")){
							x=i;
							}
						}
							SubjectBean	 sb1=subs.get(x);
							subs.add(0, sb1);
							subs.remove(x+1);
					}
					handler.obtainMessage(111, subs).sendToTarget();
				}
			}).start();
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111:
				subs=(List<SubjectBean>) msg.obj;
				if(subs!=null&&subs.size()>0){
					ll_progressBar.setVisibility(View.GONE);
					// A new adapter is made on every 111 message, and handler is passed to it
					// along with the grid.
					subjectAdapter = new SubjectAdapter(subs,handler,context,subjectGrid);
			        subjectGrid.setAdapter(subjectAdapter);
			        subjectAdapter.notifyDataSetChanged();
					aa2.setText(subs.size()+"");
				}else {
					pbb.setVisibility(View.GONE);
					show_content.setText("你还没有主题哦!");
				}
				break;
			case 222:
				changeList();
				break;
			}
		}
	};

	

	protected void initData() {
	}
	
	/**
	 * Reloads and reorders like onClick, then sets status "3" again, so the grid stays in delete
	 * mode after the reload.
	 */
	public void changeList(){
		if(dbService == null)
			dbService = new theme_DBService(context);
		subs=dbService.findAllTheme();
		if(subs.size()>0) {
			int x=0;
			for(int i=0;i<subs.size();i++){
				if(subs.get(i).getStatus().equals("2")){
				x=i;
				}
			}
			SubjectBean	 sb1=subs.get(x);
			subs.add(0, sb1);
			subs.remove(x+1);
			for(int i=0;i<subs.size();i++){
				if(subs.get(i).getId()!=-1){
					subs.get(i).setStatus("3");
				}
			}
		}else{
			pbb.setVisibility(View.GONE);
			lala1.setBackgroundResource(R.drawable.lala1);
			show_content.setText("你还没有主题哦!");
		}
				// Needs subjectAdapter to exist already, which means message 111 must have been
				// handled first.
				subjectAdapter.setData(subs);
		        subjectAdapter.notifyDataSetChanged();
				aa2.setText(subs.size()+"");
		
		// With no themes the progress container is shown again with its bar hidden, leaving only
		// the empty-state text.
		if(subs!=null&&subs.size()>0){
			ll_progressBar.setVisibility(View.GONE);
		}else {
			ll_progressBar.setVisibility(View.VISIBLE);
			pbb.setVisibility(View.GONE);
			lala1.setBackgroundResource(R.drawable.lala1);
			show_content.setText("你还没有主题哦!");
		}
		
	}
}
