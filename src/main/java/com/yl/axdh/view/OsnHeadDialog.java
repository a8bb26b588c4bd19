/*
 * Shows a full-height dialog, 90% of screen width, offering to take a photo with the camera or
 * pick one from the gallery, and launches the choice from the Activity passed as the context.
 * onCreate sizes the window and binds all three buttons to one shared listener. That listener
 * dismisses the dialog first, then starts the matching intent. The camera branch stores the new
 * capture File and its Uri in static fields, so the Activity's result handler can read picCamero
 * or imageUri after START_PAIZHAO; the gallery branch returns with START_PHONEIMG.
 */
package com.yl.axdh.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.yl.axdh.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OsnHeadDialog extends Dialog {
	public static final int RESULT_REQUEST_CODE = 2;// 裁剪结果
	public static final int START_PAIZHAO = 111;
	public static final int START_PHONEIMG = 222;
	public static final int IMAGE_REQUEST_CODE = 0;// 相册
	public static final int CAMERA_REQUEST_CODE = 1;// 相机
	public static final int CROP_FROM_CAMERA = 2;// 裁剪
	/**
	 * Reassigned on each camera click to the file the camera app should write; static, so shared
	 * by all instances.
	 */
	public static File picCamero = null;
	/**
	 * Created in onCreate, which must run before a camera click formats the file name.
	 */
	public static SimpleDateFormat df;
	@SuppressLint("SdCardPath")
	public static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	public static final String IMAGE_FILE_NAME = "aixiu.jpg";
	public static Uri mImageCaptureUri;
	public static Bitmap showBitmap;
	/**
	 * Begins as the fixed temp path and is replaced by the timestamped capture file's Uri on each
	 * camera click.
	 */
	public static Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	private Button btn_pz, btn_xz;
	/**
	 * Must be an Activity, since both launch branches cast it to one; results then arrive in that
	 * Activity's onActivityResult.
	 */
	private Context context;

	public OsnHeadDialog(int style, Context c) {
		super(c, style);
		this.context = c;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_osn_updatehead);
		// The 14-digit timestamp pattern keeps capture file names from different seconds apart.
		df = new SimpleDateFormat("yyyyMMddHHmmss");
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;// 高度
		// Example: 1080 pixels of screen width gives (int)(1080 * 0.9) = 972 pixels.
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		params.dimAmount = 0.8f;
		this.getWindow().setAttributes(params);
		Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_pz = (Button) findViewById(R.id.btn_pz);
		btn_xz = (Button) findViewById(R.id.btn_xz);
		btn_pz.setOnClickListener(onClickListener);
		btn_xz.setOnClickListener(onClickListener);
		btn_cancle.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissing before the switch closes the dialog for every button, so the cancel case
			// needs no code.
			OsnHeadDialog.this.dismiss();
			switch (v.getId()) {
			case R.id.btn_pz:
				// Without mounted external storage both actions stop with a toast, because the
				// capture file lives there.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					picCamero = new File(Environment
							.getExternalStorageDirectory() + "/"
							+ df.format(new Date()) + "temp.jpg");
					imageUri = Uri.fromFile(picCamero);
					Intent getImageByCamera = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					// EXTRA_OUTPUT makes the camera app save the full image to imageUri rather
					// than return a thumbnail.
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					((Activity) context).startActivityForResult(
							getImageByCamera, START_PAIZHAO);
				} else {
					Toast.makeText(context, "你的手机没有SD卡，不支持该功能！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.btn_xz:
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_PICK);
						((Activity) context).startActivityForResult(
								Intent.createChooser(intent, "选择"),
								START_PHONEIMG);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(context, "你的手机不支持该功能！",
								Toast.LENGTH_SHORT).show();
						anf.printStackTrace();
					}
				} else {
					Toast.makeText(context, "你的手机没有SD卡，不支持该功能！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_cancle:
				break;
			}
		}
	};

	public void setOnClickListener(View.OnClickListener onClick) {
		// Only takes effect if called before onCreate, which passes the field's current value to
		// the buttons once.
		this.onClickListener = onClick;
	}
}
