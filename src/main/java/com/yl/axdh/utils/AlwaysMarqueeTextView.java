/*
 * Shows one line of text and reports itself focused at all times, whatever focus the view really
 * has. The three standard constructors only pass through to TextView. The two string constructors
 * also set single-line, vertically centered, horizontally scrolling, end-ellipsized text at a
 * scaled size. One shows a plain string in black; the other builds an HTML-styled message in
 * white.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lenovocw.ui.utils.Views;

public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		

	}

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		
	}

	// Always report focus so the marquee keeps scrolling
	@Override
	public boolean isFocused() {
		return true;
	}

	public AlwaysMarqueeTextView(Context context, String s) {
		super(context);
		this.setSingleLine(true);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setTextColor(Color.BLACK);
		this.requestFocus();
		this.requestFocusFromTouch();
		this.setHorizontallyScrolling(true);
		this.setSingleLine(true);
		this.setTextSize(Views.getPxOfVga(10.0));
		this.setEllipsize(TextUtils.TruncateAt.END);
		this.setText(s);		
		
	}
	
	public AlwaysMarqueeTextView(Context context, String uName,String nickName,String keng,String num) {
		super(context);
		this.setSingleLine(true);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setTextColor(Color.WHITE);
		this.requestFocus();
		this.requestFocusFromTouch();
		this.setHorizontallyScrolling(true);
		this.setSingleLine(true);
		this.setTextSize(Views.getPxOfVga(10.0));
		this.setEllipsize(TextUtils.TruncateAt.END);
		// Html.fromHtml turns the two font-tagged values into colored spans; e.g. uName "A",
		// nickName "B", keng "3", num "50" yields "A B砸中3,赢了50秀豆！" with 3 and 50 in that color.
		String txt  = uName + " "+nickName+ "砸中"+"<font color=\"#f2cb72\">"+keng+"</font>"+",赢了"+"<font color=\"#f2cb72\">"+num+"</font>"+"秀豆！";
		this.setText(Html.fromHtml(txt));
		
	}
}
