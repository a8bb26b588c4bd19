/*
 * Opens the app's preferences file in private mode, the same file IsFirstSharePrefernce uses, and
 * keeps the handle in sp.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yl.axdh.constant.Constants;

/**
 * 应用偏好设置，文件为 Constants.ShareFlagConstants.APP_SHARED_NAME
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences(Constants.ShareFlagConstants.APP_SHARED_NAME, Context.MODE_PRIVATE);
	}
}
