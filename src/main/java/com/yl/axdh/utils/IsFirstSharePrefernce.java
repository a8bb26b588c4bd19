/*
 * Keeps one boolean flag in the app's private preferences file. isFirst reads it with false as the
 * default, and setFirst writes true.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yl.axdh.constant.Constants;

/**
 * 是否已看过引导页。isFirst()为true表示引导页已经显示过。
 */
public class IsFirstSharePrefernce {

	private SharedPreferences preferences;

	public IsFirstSharePrefernce(Context context) {
		preferences = context.getSharedPreferences(Constants.ShareFlagConstants.APP_SHARED_NAME, Context.MODE_PRIVATE);
	}

	public boolean isFirst() {
		return preferences.getBoolean(Constants.ShareFlagConstants.SHARED_IS_FIRST_LOGIN, false);
	}

	/**
	 * 记录引导页已显示
	 */
	public void setFirst() {
		// commit writes before it returns, so a read right afterwards sees true.
		preferences.edit().putBoolean(Constants.ShareFlagConstants.SHARED_IS_FIRST_LOGIN, true).commit();
	}
}
