/*
 * Hosts two theme tabs under a header and swaps SubjectPageFragment and MySubjectFragment in the
 * child container subject_page_fragment. onCreateView restores flag from the arguments.
 * onViewCreated builds the tab layout params, finds and wires the views, picks the starting tab
 * via addFirstView and shows OnceDialog on the first visit. Selecting a tab restyles rb1, rb2,
 * dian1 and dian2 and replaces the child with a new instance of the matching fragment.
 */
package com.yl.axdh.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.WangYouShangChuanActivity;
import com.yl.axdh.dialog.OnceDialog;
import com.yl.axdh.myerror.MyErroUtil;
import com.yl.axdh.utils.StringUtils;

public class SubjectFragment extends Fragment implements View.OnClickListener{

	private Context context;
	private RelativeLayout hc_iv_back;
	private View parentView;
	private SharedPreferences share;
	private LinearLayout super_progress;
	private SharedPreferences.Editor editor;
	private ImageView hc_btn;	
	/**
	 * Layout params for the unselected tab label (xiaozi, 5 px top margin) and the selected one
	 * (dazi, no margin); both have weight 1 and centred gravity.
	 */
	LinearLayout.LayoutParams xiaozi,dazi;
	private TextView rb1,rb2;
	/**
	 * Last value read from the zhutidialog preference; -1 until onViewCreated reads it.
	 */
	private int isfrist=-1;
	private View dian1,dian2;
	/**
	 * Starting tab, from the constructor or the arguments; -1 when neither sets it, which falls
	 * through to SubjectPageFragment.
	 */
	private int flag=-1;
	
	/**
	 * flag picks the starting tab: 1 opens MySubjectFragment, and any other value opens
	 * SubjectPageFragment. It is kept in the arguments, which the system hands back on re-creation.
	 */
	public SubjectFragment(int flag){
		this.flag=flag;
		Bundle args=new Bundle();
		args.putInt("flag", flag);
		setArguments(args);
	}

	/** 系统重建fragment时用，flag取自arguments */
	public SubjectFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		if(getArguments()!=null){
			// A missing key yields -1, so a fragment re-created without it opens
			// SubjectPageFragment.
			flag=getArguments().getInt("flag", -1);
		}
		parentView = inflater.inflate(R.layout.subject_activity, container,
				false);
		return parentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MyErroUtil.setMyError(context);
		
		share=context.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		editor=share.edit();
		xiaozi=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		dazi=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
		xiaozi.setMargins(0, 5, 0, 0);
		dazi.setMargins(0, 0, 0, 0);
		xiaozi.gravity=Gravity.CENTER;
		dazi.gravity=Gravity.CENTER;
		
		// initView must run before initEvent and addFirstView, which use the views it finds, and
		// the layout params above must exist before addFirstView applies them.
		initView();
		initViewData();
		initEvent();
		addFirstView();
		
		try {
			// The preference defaults to 0, so the dialog appears on the first visit only; 1 is
			// written on every visit, and commit writes synchronously.
			isfrist=share.getInt("zhutidialog", 0);
			if(isfrist!=-1&&isfrist==0){
				new OnceDialog(context, R.style.dialog2);
			}
			editor.putInt("zhutidialog", 1);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void addFirstView(){
		// If the hosting activity's intent carries a non-empty xiuzhuan extra, no child fragment
		// is added here.
		String xiuzhuan=getActivity().getIntent().getStringExtra("xiuzhuan");
		if(StringUtils.isEmpty(xiuzhuan)){
			rb1.setLayoutParams(dazi);
			rb2.setLayoutParams(xiaozi);
			rb1.setTextColor(Color.parseColor("#1bcecd"));
			rb2.setTextColor(Color.parseColor("#818181"));
			dian1.setBackgroundColor(Color.parseColor("#1bcecd"));
			dian2.setBackgroundColor(Color.parseColor("#818181"));
			
			// flag 0 and any unknown value both open SubjectPageFragment with the first tab styled
			// as selected; flag 1 restyles the second tab after queuing its transaction.
			if(flag==0){
				changeFragment(new SubjectPageFragment());
			}else if(flag==1){
				changeFragment(new MySubjectFragment());
				rb1.setLayoutParams(xiaozi);
				rb2.setLayoutParams(dazi);
				rb1.setTextColor(Color.parseColor("#818181"));
				rb2.setTextColor(Color.parseColor("#1bcecd"));
				dian1.setBackgroundColor(Color.parseColor("#818181"));
				dian2.setBackgroundColor(Color.parseColor("#1bcecd"));
			}else {
				changeFragment(new SubjectPageFragment());
			}
		
		}
		
	}

	protected void initView() {
		hc_iv_back=(RelativeLayout) parentView.findViewById(R.id.hc_iv_back);
		super_progress=(LinearLayout) parentView.findViewById(R.id.super_progress);
		hc_btn=(ImageView) parentView.findViewById(R.id.hc_btn);	
		rb1 = (TextView) parentView.findViewById(R.id.rb1);
		rb2 =( TextView) parentView.findViewById(R.id.rb2);
		dian1= parentView.findViewById(R.id.dian1);
		dian2=parentView.findViewById(R.id.dian2);
	}

	
	protected void initViewData() {
	}
	
	protected void initEvent() {
		hc_iv_back.setOnClickListener(this);	
		hc_btn.setOnClickListener(this);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
	}
	
	public void changeFragment(Fragment targetFragment) {
		// Uses the child fragment manager, so the tab content belongs to this fragment; replace
		// removes the current child under tag "fragment", and commit only schedules the change.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.subject_page_fragment, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hc_btn:
			Intent it=new Intent(context,WangYouShangChuanActivity.class);
			it.putExtra("showB", false);
			it.putExtra("id", "139");
			it.putExtra("name", "网友秀拍");
			startActivity(it);
			break;
		case R.id.hc_iv_back:
			HomeFragmentActivity.getInstance().getSlidingMenu().toggle();
			break;
		case R.id.rb1:
			rb1.setLayoutParams(dazi);
			rb2.setLayoutParams(xiaozi);
			rb1.setTextColor(Color.parseColor("#1bcecd"));
			rb2.setTextColor(Color.parseColor("#818181"));
			dian1.setBackgroundColor(Color.parseColor("#1bcecd"));
			dian2.setBackgroundColor(Color.parseColor("#818181"));
			changeFragment(new SubjectPageFragment());
			break;
		case R.id.rb2:
			rb1.setLayoutParams(xiaozi);
			rb2.setLayoutParams(dazi);
			rb1.setTextColor(Color.parseColor("#818181"));
			rb2.setTextColor(Color.parseColor("#1bcecd"));
			dian1.setBackgroundColor(Color.parseColor("#818181"));
			dian2.setBackgroundColor(Color.parseColor("#1bcecd"));
			// A new instance on each tap, so re-selecting a tab reloads it; MySubjectFragment, for
			// example, queries the database again in its onResume.
			changeFragment(new MySubjectFragment());
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

}
