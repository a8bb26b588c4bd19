/*
 * Static helpers that each inflate a layout, fill a title and optional message, wire buttons, size
 * the window to 90% of screen width, show the dialog and return it so the caller can close it
 * later. All use the my_dialog style; two-button variants share layout_alert_dialog and one-button
 * variants layout_alert_one_btn_dialog. Most variants set the window type to TYPE_SYSTEM_ALERT so
 * they can float over other apps, which needs the system alert window permission. The variant
 * taking cancel and ok labels skips that and instead ignores touches outside the dialog.
 */
package com.yl.axdh.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.yl.axdh.R;

/**
 * 一般提示框
 */
public class GeneralDialogView {

	/** 提示框--两个按钮 */
	public static Dialog showAlertTwoBtnOneLinDialog(final Context context,
			String title, String stringContent,
			View.OnClickListener mPositiveClick) {
		// Inflated with a null parent, so the layout's root size is not applied and the width is
		// set on the window further down.
		View view = View.inflate(context, R.layout.layout_alert_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		// TextUtils.isEmpty treats both null and "" as empty, so either one hides the message line
		// instead of leaving a blank gap.
		if(TextUtils.isEmpty(stringContent)){
			tv_msg.setVisibility(View.GONE);
		}else{
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(stringContent);
		}
		// Cancel only dismisses; the positive listener gets no reference to the dialog, so it must
		// use the returned Dialog if it needs to close it.
		view.findViewById(R.id.alert_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The caller's listener is the button's only action, so this button closes the dialog only
		// if mPositiveClick does so.
		view.findViewById(R.id.alert_dialog_sure).setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Example: a 720-pixel-wide screen gives a dialog (int)(720 * 0.9) = 648 pixels wide.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		// Set before show, because the window type has to be fixed before the window is added to
		// the screen.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		return dialog;
	}
	
	/** 提示框--两个按钮 */
	public static Dialog showAlertTwoBtnOneLinDialog(final Context context,
			String title, String stringContent,
			View.OnClickListener mPositiveClick, String cancel, String ok) {
		View view = View.inflate(context, R.layout.layout_alert_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if(TextUtils.isEmpty(stringContent)){
			tv_msg.setVisibility(View.GONE);
		}else{
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(stringContent);
		}
		// Unlike the first variant, the caller supplies both button labels here.
		Button btn_cancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
		btn_cancel.setText(cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btn_ok = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		// With outside touches ignored, the dialog closes through cancel, the back key, or
		// whatever mPositiveClick does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	
	/** 提示框--两个按钮 */
	public static Dialog showAlertDialogTwoListener(final Context context,
			String title, String msg,
			View.OnClickListener mPositiveClick, View.OnClickListener mNegaticveClick, String cancel, String ok) {
		View view = View.inflate(context, R.layout.layout_alert_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if(TextUtils.isEmpty(msg)){
			tv_msg.setVisibility(View.GONE);
		}else{
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		Button btn_cancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
		btn_cancel.setText(cancel);
		// Both buttons hand control to the caller and neither dismisses by itself, so the two
		// listeners must close the returned dialog.
		btn_cancel.setOnClickListener(mNegaticveClick);
		Button btn_ok = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		return dialog;
	}
	
	/** 提示框--1个按钮 */
	public static Dialog showOneBtnAlertDialog(final Context context,
			String title, String msg, String btnText) {
		View view = View.inflate(context, R.layout.layout_alert_one_btn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if(TextUtils.isEmpty(msg)){
			tv_msg.setVisibility(View.GONE);
		}else{
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		Button btn = (Button) view.findViewById(R.id.alert_dialog_sure);
		// A null or empty btnText falls back to the default confirm label.
		btn.setText(TextUtils.isEmpty(btnText)?"确定":btnText);
		// In this variant the only button just closes the dialog.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		return dialog;
	}
	
	/** 提示框--1个按钮 */
	public static Dialog showOneBtnAlertDialog(final Context context,
			String title, String msg, String btnText,View.OnClickListener mPositiveClick) {
		View view = View.inflate(context, R.layout.layout_alert_one_btn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if(TextUtils.isEmpty(msg)){
			tv_msg.setVisibility(View.GONE);
		}else{
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		Button btn = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn.setText(TextUtils.isEmpty(btnText)?"确定":btnText);
		// Here the button runs mPositiveClick instead of dismissing, so closing is left to that
		// listener or to the caller.
		btn.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		return dialog;
	}
	
	/** 不定时进度条--1个标题文字 */
	public static Dialog showCustomProgressDialog(final Context context, String title) {
		// There are no buttons, so the returned Dialog is the caller's handle for closing it when
		// the work finishes.
		View view = View.inflate(context, R.layout.layout_custom_progress_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		TextView tv_title = (TextView) view.findViewById(R.id.progress_dialog_title);
		tv_title.setText(title);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		return dialog;
	}
}
