package com.yl.axdh.utils;

import android.util.Log;

/**
 * 日志工具，tag 为类名
 */
public class LogUtils {

	/**
	 * level 为 android.util.Log 的优先级（2 VERBOSE ... 6 ERROR）
	 */
	public static void LogForClass(Class<?> clazz, String msg, int level) {
		Log.println(level, clazz.getSimpleName(), msg);
	}
}
