/*
 * Sets a TextView's text and colours the first match of a keyword with a span.
 */
package com.yl.axdh.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 控件显示工具
 */
public class ViewUtil {

	/**
	 * 显示 text，其中第一次出现的 keyword 着色；text 为空时不改动控件
	 */
	public static void showTextHighlight(TextView textView, String text, String keyword) {
		if (text == null) {
			return;
		}
		// An empty keyword skips the search, because indexOf("") would return 0 and build a
		// zero-length span.
		int start = TextUtils.isEmpty(keyword) ? -1 : text.indexOf(keyword);
		if (start < 0) {
			textView.setText(text);
			return;
		}
		SpannableString span = new SpannableString(text);
		// The end is exclusive: a keyword "ab" found at index 3 colours characters 3 and 4.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#1bcecd")), start, start + keyword.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}
}
