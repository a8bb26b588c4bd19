/*
 * Builds the side menu view and fills it from the cached user. Nickname edits and head picture
 * changes are handled here; every other menu click goes to the hosting activity. The picture flow
 * runs through onActivityResult: a camera or gallery result is sent to the system crop activity,
 * and the cropped image is re-encoded into the app files dir and posted by HttpMultipartPost. Both
 * CommonEditDialog and the upload report back through userHandler. It redraws the menu and, after
 * an upload, stores the new picture address in the database and in the global cached user.
 */
package com.yl.axdh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yl.axdh.R;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.dialog.CommonEditDialog;
import com.yl.axdh.utils.HttpMultipartPost;
import com.yl.axdh.view.FragmentHeadDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 左侧菜单：头像、昵称、手机号和各菜单项。菜单项的点击由HomeFragmentActivity处理，
 * 点昵称修改昵称，点头像拍照或从相册选图、裁剪并上传。
 */
public class MenuFragment extends Fragment {

	private ImageView iv_head;
	private TextView tv_nickname;
	private TextView tv_phone;
	private UserInfo user;

	/**
	 * Menu items whose clicks are handled by the host activity rather than by this fragment.
	 */
	private static final int[] ACTIVITY_CLICK_IDS = { R.id.rl_menu_myaccount_text, R.id.tv_left_menu_modify_password,
			R.id.tv_left_menu_laidianxiu, R.id.tv_left_menu_gongnengjieshao, R.id.tv_left_menu_zifeishuoming,
			R.id.tv_left_menu_yijianfankui, R.id.tv_left_menu_banbengengxin, R.id.tv_left_menu_about_us,
			R.id.btn_ax_left_menu_exit };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ax_left_menu_layout, container, false);
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		// The cast requires the host activity to implement View.OnClickListener; otherwise it
		// throws ClassCastException here.
		View.OnClickListener activityListener = (View.OnClickListener) getActivity();
		for (int id : ACTIVITY_CLICK_IDS) {
			view.findViewById(id).setOnClickListener(activityListener);
		}
		view.findViewById(R.id.rl_nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither dialog opens until a user has been set through resetUser.
				if (user != null) {
					new CommonEditDialog(getActivity(), user, userHandler, R.style.my_dialog).show();
				}
			}
		});
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					new FragmentHeadDialog(MenuFragment.this, R.style.my_dialog, getActivity()).show();
				}
			}
		});
		// Initializes the shared ImageLoader with defaults only if nothing else has, because
		// displayImage in resetUser needs an initialized loader.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		// If login has already cached a user, it is shown at once; otherwise the labels stay as
		// laid out until resetUser is called.
		if (Constants.CacheConstants.USER != null) {
			resetUser(Constants.CacheConstants.USER);
		}
		return view;
	}

	/**
	 * 显示用户的头像、昵称和手机号
	 */
	public void resetUser(UserInfo user) {
		this.user = user;
		// resetUser may run before onCreateView. The user is still stored, so later clicks and
		// uploads work, but the labels are filled only once the views exist.
		if (tv_nickname == null) {
			return;
		}
		// An empty nickname shows as 未设置. An empty head picture address leaves the current image
		// in place.
		tv_nickname.setText(TextUtils.isEmpty(user.getNickName()) ? "未设置" : user.getNickName());
		tv_phone.setText(user.getPhoneNumber());
		if (!TextUtils.isEmpty(user.getHeadImg())) {
			ImageLoader.getInstance().displayImage(user.getHeadImg(), iv_head);
		}
	}

	/**
	 * 拍照或相册选图后裁剪（10:16，400×640），裁剪结果存为 files/thqm.jpg 并上传为用户头像
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and so are results that arrive before a user is known.
		if (resultCode != Activity.RESULT_OK || user == null) {
			return;
		}
		// The camera request wrote its picture to FragmentHeadDialog.imageUri, so the returned
		// Intent is not read; the gallery request carries the picked image's Uri in the Intent
		// data.
		if (requestCode == FragmentHeadDialog.START_PAIZHAO) {
			crop(FragmentHeadDialog.imageUri);
		} else if (requestCode == FragmentHeadDialog.START_PHONEIMG && data != null && data.getData() != null) {
			crop(data.getData());
		} else if (requestCode == FragmentHeadDialog.RESULT_REQUEST_CODE) {
			upload();
		}
	}

	private void crop(Uri uri) {
		// Asks the system crop activity for a 10:16 crop scaled to 400 by 640. The result is
		// written as JPEG to cropFile() rather than returned in the Intent, because return-data is
		// false.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 16);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile()));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, FragmentHeadDialog.RESULT_REQUEST_CODE);
	}

	/** 裁剪结果文件（外部存储的 temp.jpg） */
	private static File cropFile() {
		// crop() and upload() both call this, so the crop output and the file read back are the
		// same external-storage path.
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	private void upload() {
		try {
			// If decodeFile returns null, the compress call below throws NullPointerException,
			// which lands in the catch and shows the read-failure toast.
			Bitmap bitmap = BitmapFactory.decodeFile(cropFile().getPath());
			File file = new File(getActivity().getFilesDir(), "thqm.jpg");
			FileOutputStream out = new FileOutputStream(file);
			// Re-encoding at quality 100 into the private files dir gives the uploader a copy that
			// remains after the external temp file is deleted.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			cropFile().delete();
			String url = Constants.UrlConstants.UPLOAD_NOSET_URL + "?phoneNum=" + user.getPhoneNumber() + "&userId="
					+ user.getUserId() + "&type=user";
			new HttpMultipartPost(getActivity(), file.getPath(), url, userHandler).execute();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * what=1：昵称已修改（obj为用户）；what=7：头像已上传（obj为图片地址）
	 */
	private Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				resetUser((UserInfo) msg.obj);
			} else if (msg.what == 7 && user != null) {
				user.setHeadImg((String) msg.obj);
				DBService.getInstance(getActivity()).updataUserInfoById(user.getUserId(), user);
				Constants.CacheConstants.USER = user;
				resetUser(user);
				Toast.makeText(getActivity(), "图片上传成功", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
