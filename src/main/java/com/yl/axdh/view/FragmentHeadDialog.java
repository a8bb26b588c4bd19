/*
 * Shows a full-height dialog, 90% of screen width, that lets the user either take a photo with the
 * camera or pick one from the gallery, handing the chosen action to the owning Fragment through
 * startActivityForResult. onCreate sizes the window and binds all three buttons to one shared
 * listener. That listener first dismisses the dialog, then launches the matching intent. The
 * camera branch stores the new capture File and its Uri in static fields, so the Fragment can read
 * picCamero or imageUri once the result arrives with START_PAIZHAO; the gallery branch returns
 * with START_PHONEIMG.
 */
package com.yl.axdh.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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

public class FragmentHeadDialog extends Dialog {
	public static final int RESULT_REQUEST_CODE = 2;// 裁剪结果
	public static final int START_PAIZHAO = 111;
	public static final int START_PHONEIMG = 222;
	public static final int IMAGE_REQUEST_CODE = 0;// 相册
	public static final int CAMERA_REQUEST_CODE = 1;// 相机
	public static final int CROP_FROM_CAMERA = 2;// 裁剪
	/**
	 * Reassigned on each camera click to the file the camera app is told to write; being static,
	 * it is shared by every instance of this dialog.
	 */
	public static File picCamero = null;
	/**
	 * Created in onCreate, so the camera branch relies on onCreate having run before any click.
	 */
	public static SimpleDateFormat df;
	@SuppressLint("SdCardPath")
	public static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	public static final String IMAGE_FILE_NAME = "aixiu.jpg";
	public static Uri mImageCaptureUri;
	public static Bitmap showBitmap;
	/**
	 * Starts as the fixed temp path and is overwritten with the timestamped capture file's Uri on
	 * each camera click.
	 */
	public static Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	private Button btn_pz, btn_xz;
	/**
	 * Launching through the Fragment makes its onActivityResult receive the camera or gallery
	 * result.
	 */
	private Fragment fragment;

	public FragmentHeadDialog(Fragment fragment, int style, Context c) {
		super(c, style);
		this.fragment = fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_osn_updatehead);
		// The pattern yields a 14-digit timestamp, so capture file names differ for clicks in
		// different seconds.
		df = new SimpleDateFormat("yyyyMMddHHmmss");
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;// 高度
		// Example: on a 1080-pixel-wide screen the width is (int)(1080 * 0.9) = 972 pixels.
		params.width = (int) (fragment.getResources().getDisplayMetrics().widthPixels * 0.9);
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
			// Dismissing before the switch means every button, cancel included, closes the dialog,
			// which is why the cancel case is empty.
			FragmentHeadDialog.this.dismiss();
			switch (v.getId()) {
			case R.id.btn_pz:
				// Both capture and pick are refused with a toast when external storage is not
				// mounted, since the capture file is created there.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					picCamero = new File(Environment
							.getExternalStorageDirectory() + "/"
							+ df.format(new Date()) + "temp.jpg");
					imageUri = Uri.fromFile(picCamero);
					Intent getImageByCamera = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					// EXTRA_OUTPUT asks the camera app to save the full image at imageUri instead
					// of returning only a thumbnail in the result.
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					fragment.startActivityForResult(getImageByCamera,
							START_PAIZHAO);
				} else {
					Toast.makeText(fragment.getActivity(), "你的手机没有SD卡，不支持该功能！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_xz:
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_PICK);
						fragment.startActivityForResult(
								Intent.createChooser(intent, "选择"),
								START_PHONEIMG);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(fragment.getActivity(), "你的手机不支持该功能！",
								Toast.LENGTH_SHORT).show();
						anf.printStackTrace();
					}
				} else {
					Toast.makeText(fragment.getActivity(), "你的手机没有SD卡，不支持该功能！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_cancle:
				break;
			}
		}
	};

	/**
	 * Replaces the stored listener, but it reaches the buttons only if called before onCreate,
	 * which hands the field's current value to them once.
	 */
	public void setOnClickListener(View.OnClickListener onClick) {
		this.onClickListener = onClick;
	}
}
