/*
 * A settings panel view that inflates its layout into itself and shows an on or off background for
 * a boolean stored under "sharedshowminpic" in the "superaixiubase" preferences. Tapping that
 * control flips and saves the boolean. Tapping the header row expands or collapses a detail
 * section and swaps its question-mark icon. Every constructor calls init, whose steps must run in
 * order: load preferences, inflate, find views, apply data, then attach listeners, because each
 * step uses fields set by the one before.
 */
package com.yl.axdh.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.axdh.R;

public class IsShowMineView extends FrameLayout implements View.OnClickListener {
	private LinearLayout pic_line, pic_down_line;
	private TextView pic_sun,  pic_wenhao;
	private SharedPreferences share;

	public IsShowMineView(Context context) {
		super(context);
		init(context);
	}

	public IsShowMineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public IsShowMineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public void init(Context context) {
		// Both reads default to true, so the setting counts as on until the user first turns it
		// off.
		share = context.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		View view = LayoutInflater.from(context).inflate(R.layout.isshowmine_layout, null);
		// The inflated view becomes the single child filling this FrameLayout, so the findViewById
		// calls in initView search inside it.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initView();
		initViewData();
		initEvent();

	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		pic_line = (LinearLayout) findViewById(R.id.pic_line);
		pic_down_line = (LinearLayout) findViewById(R.id.pic_down_line);
		pic_wenhao = (TextView) findViewById(R.id.pic_wenhao);
		pic_sun = (TextView) findViewById(R.id.pic_sun);
	}

	public void initViewData() {
		if (share.getBoolean("sharedshowminpic", true)) {
			pic_sun.setBackgroundResource(R.drawable.shezhi_on_b);

		} else {
			pic_sun.setBackgroundResource(R.drawable.shezhi_off_b);
		}

	}

	/**
	 * 点击事件
	 */
	public void initEvent() {
		pic_line.setOnClickListener(this);
		pic_sun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_line:
			// The detail section's visibility is the toggle state: visible goes to GONE with the
			// plain icon, anything else goes to VISIBLE with the alternate icon.
			if (pic_down_line.getVisibility() == View.VISIBLE) {
				pic_down_line.setVisibility(View.GONE);
				pic_wenhao.setBackgroundResource(R.drawable.wenhao);
			} else {
				pic_down_line.setVisibility(View.VISIBLE);
				pic_wenhao.setBackgroundResource(R.drawable.wenhao_d);
			}
			break;
		case R.id.pic_wenhao:
			pic_down_line.setVisibility(View.VISIBLE);
			break;
		case R.id.pic_sun:
			SharedPreferences.Editor edit = share.edit();
			// The new state comes from the stored value rather than the current drawable, and its
			// inverse is written back, keeping icon and preference in step.
			if (share.getBoolean("sharedshowminpic", true)) {
				pic_sun.setBackgroundResource(R.drawable.shezhi_off_b);
				edit.putBoolean("sharedshowminpic", false);
			} else {
				pic_sun.setBackgroundResource(R.drawable.shezhi_on_b);
				edit.putBoolean("sharedshowminpic", true);
			}
			// commit writes synchronously, so the new value is saved before onClick returns.
			edit.commit();
			break;
		}
	}
}
