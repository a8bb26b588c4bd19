/*
 * Installs a process-wide uncaught exception handler. It logs each crash with the package and
 * thread name, then passes the exception to whichever handler was installed before, so the normal
 * crash handling still runs.
 */
package com.yl.axdh.myerror;

import android.content.Context;
import android.util.Log;

/**
 * 崩溃记录：未捕获的异常写入日志后交给原来的处理器
 */
public class MyErroUtil {

	public static void setMyError(Context context) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// 已安装过时不再重复包装
		if (previous instanceof MyErrorHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new MyErrorHandler(context.getPackageName(), previous));
	}

	private static class MyErrorHandler implements Thread.UncaughtExceptionHandler {
		private final String packageName;
		private final Thread.UncaughtExceptionHandler previous;

		MyErrorHandler(String packageName, Thread.UncaughtExceptionHandler previous) {
			this.packageName = packageName;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Log.e("MyErroUtil", packageName + " 程序崩溃，线程：" + thread.getName(), ex);
			// With no earlier handler, the exception is only logged.
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
