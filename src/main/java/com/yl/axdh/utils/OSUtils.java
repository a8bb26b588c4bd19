/*
 * Reports the running platform's API level from Build.VERSION.SDK_INT.
 */
package com.yl.axdh.utils;

import android.os.Build;

/**
 * 系统信息
 */
public class OSUtils {

	/**
	 * 系统版本（SDK级别，如19）
	 */
	public static int getAndroidOSVersion() {
		return Build.VERSION.SDK_INT;
	}
}
