/*
 * Static shortcuts for a short toast, a one-button AlertDialog, indeterminate ProgressDialogs with
 * default title and text, and a fixed notice asking the user to bind a phone number. No state is
 * kept; each call builds and shows a new toast or dialog.
 */
package com.yl.axdh.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class MyMessageShow {
	/**
	 * 
	 * Toast显示信息
	 */
	public static void MyToast(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * Dialog显示，一个确定按钮
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 */
	public static void MyDialogOneButton(Context context, String title,
			String message, boolean canceFlag) {
		// canceFlag decides whether back or an outside tap may close the dialog; the button itself
		// only dismisses.
		new AlertDialog.Builder(context).setCancelable(canceFlag)
				.setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 
	 * 开启进度条
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            进入提示
	 */
	public static void myShowDialog(Context c, String title, String message,
			boolean canceFlag) {
		// Only an exact "" triggers the defaults; a null title or message is passed through
		// unchanged.
		title = "".equals(title) ? "数据加载中" : title;
		message = "".equals(message) ? "请稍后..." : message;
		// Shown as indeterminate, with canceFlag deciding whether back closes it; unlike
		// myShowDialog2, the dialog is not returned.
		ProgressDialog.show(c, title, message, true, canceFlag);
	}
	
	/**
	 * 
	 * 开启进度条
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            进入提示
	 */
	public static ProgressDialog myShowDialog2(Context c, String title, String message,
			boolean canceFlag) {
		title = "".equals(title) ? "数据加载中" : title;
		message = "".equals(message) ? "请稍后..." : message;
		// Returning the ProgressDialog lets the caller dismiss it once loading finishes.
		return ProgressDialog.show(c, title, message, true, canceFlag);
	}
	/**
	 * 
	 * 免费绑定手机号提示框
	 * 
	 */
	public static void checkDialog(Context context) {
		// setCancelable(false) makes the confirm button the only way to close this notice.
		new AlertDialog.Builder(context).setTitle("消息提示")
				.setMessage("请免费绑定手机号使用")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}
}
