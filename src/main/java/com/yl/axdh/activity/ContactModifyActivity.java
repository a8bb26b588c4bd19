/*
 * Lets the user edit an existing phone contact's name and number or add a new one, then opens
 * ContactDetailActivity with the result and finishes. An intent flag picks the mode: edit reads a
 * Contact and its index in the shared ContactCache, while add reads an optional prefilled number.
 * Writes go through ContactsAsyncHandler, and on success a fresh Contact with rebuilt pinyin sort
 * and match fields is put into the cache. Tapping the head image opens OsnHeadDialog, whose camera
 * or gallery result returns in onActivityResult, is cropped, saved as a JPEG in internal storage
 * and uploaded. The upload handler then stores the returned image path on the locally stored user
 * info; crop state is passed through static fields of OsnHeadDialog.
 */
package com.yl.axdh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.ui.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tellenor.util.PinyinUtil;
import com.yl.axdh.R;
import com.yl.axdh.adapter.CropOptionAdapter;
import com.yl.axdh.async.ContactsAsyncHandler;
import com.yl.axdh.base.BaseActivity;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.bean.CropOption;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.cache.ContactCache;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.utils.HttpMultipartPost;
import com.yl.axdh.view.OsnHeadDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactModifyActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mIbTitleLeftBack, mIbTitleLeft;
	private TextView mTvTitleText;

	private EditText mEtContactName, mEtContactNumber;
	private Button mBtnOk;
	/**
	 * Mode read from the "contact_modify_flag" extra: 1 edits an existing contact, 0 adds one, and
	 * -1 stays when the extra is absent, in which case the screen shows the add title but the OK
	 * button does nothing.
	 */
	private int mModifyFlag = -1;
	/**
	 * Index of the edited contact in ContactCache, and -1 if the caller sent none; showresult
	 * removes and reinserts at this index, and it is passed on to the detail screen.
	 */
	private int position = -1;
	private String add_mobile = "";

	/**
	 * Performs the insert and update calls against the system contacts through the activity's
	 * ContentResolver; created in initData.
	 */
	ContactsAsyncHandler cah = null;
	ContactCache cacheContact = null;
	private Context context;
	private DBService dbService;
	private Contact contact;
	private UserInfo user;
	private ImageView iv_head;
	private ImageLoader imageloader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_modify_layout);

		context = this;
		dbService = DBService.getInstance(context);
		cacheContact = ContactCache.getInstance();
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(context));

		// Options for the head image after an upload: the same placeholder drawable for loading,
		// empty and failed states, no memory or disk caching, and a rounded display with radius
		// 100.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.touxiang).showImageOnFail(R.drawable.touxiang)
				.showImageOnLoading(R.drawable.touxiang).cacheInMemory(false)
				.cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(100))
				.build();

		initTitle();
		initAll();
	}

	@Override
	public void initView() {
		mEtContactName = (EditText) findViewById(R.id.et_ax_modify_contact_name);
		mEtContactNumber = (EditText) findViewById(R.id.et_ax_modify_contact_phone_number);
		mBtnOk = (Button) findViewById(R.id.btn_ax_modify_contact_ok);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);

	}

	private void initTitle() {
		mIbTitleLeftBack = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);
		mIbTitleLeft = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_imagebutton);
		mIbTitleLeftBack.setVisibility(View.VISIBLE);
		mIbTitleLeft.setVisibility(View.GONE);
		mTvTitleText = (TextView) findViewById(R.id.tv_ax_title_bar_center_text);
		mTvTitleText.setText("修改联系人");

		mIbTitleLeftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		mModifyFlag = intent.getIntExtra("contact_modify_flag", -1);
		user = dbService.selectUserInfo();
		// Edit mode needs the Contact object, whose id, name, number and photo are compared and
		// reused on save; add mode needs only the number to prefill.
		if (mModifyFlag == 1) {
			contact = (Contact) intent.getSerializableExtra("contact");
			position = intent.getIntExtra("position", -1);
		} else if (mModifyFlag == 0) {
			add_mobile = intent.getStringExtra("add_mobile");
		}
		cah = new ContactsAsyncHandler(context.getContentResolver(), context, null);
	}

	@Override
	public void initViewData() {
		if (mModifyFlag == 1) {
			if (mTvTitleText != null) {
				mTvTitleText.setText("修改联系人");
			}
			if (contact != null) {
				mEtContactName.setText(contact.getName());
				mEtContactNumber.setText(contact.getPhoneNum());
				mEtContactName.setSelection(contact.getName().length());
				// Shows the contact's photo with 54-pixel rounded corners; a contact without a
				// photo gives a null bitmap here.
				iv_head.setImageBitmap(toRoundCorner(contact.getPhoto(), 54));
			}
		} else {
			if (mTvTitleText != null) {
				mTvTitleText.setText("添加联系人");
			}
			// Only a non-empty prefilled number is copied into the number field; the name field is
			// left empty with the cursor at its start.
			if (!add_mobile.equals("")) {
				mEtContactName.setSelection(0);
				mEtContactNumber.setText(add_mobile);
			}
		}
	}

	/**
	 * Returns a copy of the bitmap clipped to a rounded rectangle, or null when the input is null.
	 * An opaque rounded rectangle is drawn on a transparent canvas first, and SRC_IN then keeps
	 * source pixels only where that shape has alpha. For a 200x200 photo and pixels = 54, each
	 * corner becomes a quarter circle of radius 54 and the pixels outside it stay transparent.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		Bitmap cornerBitmap = null;
		if (bitmap != null) {
			cornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cornerBitmap);
			// Only the alpha of this colour matters, since SRC_IN replaces the colour with the
			// photo's pixels.
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = pixels;
			paint.setAntiAlias(true);
			// Clears the new bitmap to fully transparent so the corners outside the rounded
			// rectangle stay see-through.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}

		return cornerBitmap;
	}

	@Override
	public void initEvent() {
		mBtnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			OsnHeadDialog dialog = new OsnHeadDialog(R.style.CustomProgressDialog, context);
			dialog.show();
			break;
		case R.id.btn_ax_modify_contact_ok:
			String name = mEtContactName.getText().toString().trim();
			String number = mEtContactNumber.getText().toString().trim();
			// Name and number are trimmed first, so input made only of spaces counts as empty and
			// stops the save here.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(number)) {
				Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
			} else {
				if (mModifyFlag == 1) {
					// The button stays disabled while the save runs, so a second tap cannot start
					// another write; each failure branch enables it again.
					mBtnOk.setEnabled(false);
					// When nothing changed, no write is made and the unchanged contact and its
					// position go straight to the detail screen.
					if (contact.getName().equals(name)
							&& contact.getPhoneNum().equals(number)) {
						Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, ContactDetailActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("contact_diel", contact);
						startActivity(intent);
						finish();
					} else if (!contact.getPhoneNum().equals(number) && contact.getName().equals(name)) {
						int is_update = cah.update(String.valueOf(contact.getContactId()), position, number);
						if (is_update > 0) {
							showresult(name, number);
						} else {
							Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
							mBtnOk.setEnabled(true);
						}
					} else if (contact.getPhoneNum().equals(number) && !contact.getName().equals(name)) {
						int is_update = cah.update_name(String.valueOf(contact.getContactId()), position, name);
						if (is_update > 0) {
							showresult(name, number);
						} else {
							Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
							mBtnOk.setEnabled(true);
						}
					} else {
						int isupdate_name = cah.update_name(String.valueOf(contact.getContactId()), position, name);
						int isupdate = cah.update(String.valueOf(contact.getContactId()), position, number);
						if ((isupdate_name > 0) && (isupdate > 0)) {
							showresult(name, number);
						} else {
							Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
							mBtnOk.setEnabled(true);
						}
					}
				} else if (mModifyFlag == 0) {
					mBtnOk.setEnabled(false);
					try {
						// The handler returns the new contact id, or -1 when the insert failed.
						long contactid = cah.add(name, number);
						if (contactid != -1) {
							Contact c = new Contact();
							c.setContactId((int) contactid);
							c.setName(name);
							c.setPhoneNum(number);
							c.setId(String.valueOf(contactid));
							// The pinyin units list and match buffer start empty so the pinyin
							// conversion below fills them from the new name alone; match index -1
							// and length 0 mean no current search highlight.
							c.setNamePinyinUnits(new ArrayList<>());
							c.setMatchKeywords(new StringBuffer());
							c.getMatchKeywords().delete(0, c.getMatchKeywords().length());
							c.setMatchStartIndex(-1);
							c.setMatchLength(0);
							PinyinUtil.chineseStringToPinyinUnit(c.getName(), c.getNamePinyinUnits());
							// The sort key built from the name's pinyin is upper-cased before it
							// is stored as the second sort key.
							String sortsecondkey = PinyinUtil.getSortKey(c.getNamePinyinUnits()).toUpperCase();
							c.setSecondSortKey(praseSortKey(sortsecondkey));
							// The cache returns the index where it placed the new contact, and
							// that index is sent to the detail screen rather than the field
							// position.
							int position_add = cacheContact.add(c);
							Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(context, ContactDetailActivity.class);
							intent.putExtra("contact_diel", c);
							intent.putExtra("position", position_add);
							startActivity(intent);
							finish();
						} else {
							mBtnOk.setEnabled(true);
							Toast.makeText(context, "添加联系人失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, "添加联系人失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						mBtnOk.setEnabled(true);
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	/**
	 * Returns the key unchanged when it has at least one character, whatever that first character
	 * is, and null when it is null or empty.
	 */
	private String praseSortKey(String sortKey) {
		if (sortKey != null && sortKey.length() > 0) {
			if (sortKey.charAt(0) >= 'a' && sortKey.charAt(0) <= 'z' || sortKey.charAt(0) < 'A'
					|| sortKey.charAt(0) > 'Z') {
			}
		} else {
			sortKey = null;
		}
		return sortKey;
	}

	/**
	 * Rebuilds the cached entry for an edited contact: the old entry at position is removed and a
	 * new Contact, carrying the same id and photo with the new name and number, is inserted at
	 * that same index, so the cache order is kept. Its pinyin units, match fields and sort key are
	 * computed again from the new name before the detail screen opens.
	 */
	public void showresult(String name, String number) {
		mBtnOk.setEnabled(true);
		if (cacheContact != null) {
			cacheContact.remove(position);
			Contact c = new Contact();
			c.setContactId(contact.getContactId());
			c.setName(name);
			c.setPhoneNum(number);
			c.setPhoto(contact.getPhoto());
			c.setNamePinyinUnits(new ArrayList<>());
			c.setMatchKeywords(new StringBuffer());
			c.getMatchKeywords().delete(0, c.getMatchKeywords().length());
			c.setMatchStartIndex(-1);
			c.setMatchLength(0);
			PinyinUtil.chineseStringToPinyinUnit(c.getName(), c.getNamePinyinUnits());
			String sortsecondkey = PinyinUtil.getSortKey(c.getNamePinyinUnits()).toUpperCase();
			c.setSecondSortKey(praseSortKey(sortsecondkey));
			cacheContact.add(position, c);
			Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, ContactDetailActivity.class);
			intent.putExtra("contact_diel", c);
			intent.putExtra("position", position);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case OsnHeadDialog.START_PAIZHAO:
			try {
				Log.e("xmf", "requestCode:" + requestCode + ";resultCode:" + resultCode);
				// A finished camera shot is sent to the cropper, which writes its 400x640 result
				// back over the same imageUri; a cancelled shot deletes the camera file.
				if (Activity.RESULT_OK == resultCode) {
					cropImageUri(OsnHeadDialog.imageUri, 400, 640, OsnHeadDialog.RESULT_REQUEST_CODE);
				} else {
					if (OsnHeadDialog.picCamero.exists()) {
						OsnHeadDialog.picCamero.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The crop result is read from imageUri, not from the returned intent, because the crop
		// request asks for output to that uri with return-data false; a null intent means the crop
		// was cancelled, so only the camera file is removed.
		case OsnHeadDialog.RESULT_REQUEST_CODE:
			try {
				if (data == null) {
					if (OsnHeadDialog.picCamero != null && OsnHeadDialog.picCamero.exists()) {
						OsnHeadDialog.picCamero.delete();
					}
					break;
				}

				if (OsnHeadDialog.imageUri != null) {
					OsnHeadDialog.showBitmap = decodeUriAsBitmap(OsnHeadDialog.imageUri);
					if (OsnHeadDialog.picCamero != null && OsnHeadDialog.picCamero.exists()) {
						OsnHeadDialog.picCamero.delete();
					}
					try {
						// The cropped bitmap is written as quality-100 JPEG to thqm.jpg in the
						// app's internal files directory, overwriting any earlier one, and that
						// file is what gets uploaded.
						File file = new File(context.getFilesDir().getPath() + "/thqm.jpg");
						BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(
								file));
						try {
							OsnHeadDialog.showBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
						} finally {
							out.close();
						}
						File target = new File(context.getFilesDir() + "/thqm.jpg");
						if (target.exists()) {
							Log.e("xmf", "上传所有人的图片");
							// The upload URL carries the stored user's phone number and user id
							// with type=user as query parameters; the result comes back through
							// picmHandler.
							String url = Constants.UrlConstants.UPLOAD_NOSET_URL + "?"
									+ "phoneNum=" + user.getPhoneNumber() + "&userId=" + user.getUserId() + "&type="
									+ "user";

							Log.e("xmf", "图片签名URL：" + url);
							HttpMultipartPost post = new HttpMultipartPost(this, getFilesDir() + "/thqm.jpg", url, picmHandler);
							post.execute();
						} else {
							Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Removes a temp.jpg left in the root of external storage, whether or not the
					// upload started.
					File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case OsnHeadDialog.START_PHONEIMG:
			try {
				// A gallery pick stores the chosen image uri in OsnHeadDialog, where doCrop2 reads
				// it; a cancelled pick returns null data and does nothing.
				if (data != null) {
					OsnHeadDialog.mImageCaptureUri = data.getData();
					doCrop2(null);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Starts the system crop action on uri, with a 10:16 aspect ratio that matches the requested
	 * output size (400 by 640 keeps 10:16). Output is written to the same uri and no bitmap comes
	 * back in the result, which is why the result handler decodes the uri.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 16);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null when the stream cannot be opened or read; BitmapFactory also returns null when
	 * the data is not a decodable image.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@SuppressLint("HandlerLeak")
	private Handler picmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 7:
					if (this == null || ((Activity) context).isFinishing()) {
						break;
					} else {
						String path = (String) msg.obj;
						user.setHeadImg(path);
						dbService.updataUserInfoById(user.getUserId(), user);
						Constants.CacheConstants.USER = user;
						imageloader.displayImage(user.getHeadImg(), iv_head, options);
						Toast.makeText(context, "图片上传成功", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Chooses how to crop the picked gallery image from the number of activities that answer the
	 * crop intent. With none, the image is decoded and resized here, then saved and uploaded
	 * directly; with exactly one, that activity is started; with several, the user picks one from
	 * a dialog.
	 */
	private void doCrop2(Bitmap bitPic) {
		if (null != bitPic) {
			Log.e("xmf", "  null != bitPic ");
		}
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");
		Bitmap bitmap = bitPic != null ? bitPic : intent.getParcelableExtra("data");

		if (bitmap != null) {
			intent.setType("image/*");
			intent.putExtra("data", bitmap);
		} else {
			intent.setDataAndType(intent.getData(), "image/*");
		}
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		int size = list.size();
		if (size == 0) {
			ContentResolver cr = context.getContentResolver();
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				// Decodes at one third of the width and height in RGB_565 to keep memory low, then
				// resizes to 190 by 304, the same 10:16 ratio as the crop output.
				opt.inSampleSize = 3;
				InputStream is = cr.openInputStream(OsnHeadDialog.mImageCaptureUri);
				Bitmap photo = BitmapFactory.decodeStream(is, null, opt);
				is.close();
				photo = ImageUtils.resizeImage(photo, 190, 304);
				if (photo != null) {
					try {
						File file = new File(context.getFilesDir().getPath() + "/thqm.jpg");
						BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(
								file));
						try {
							photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
						} finally {
							out.close();
						}
						String url = Constants.UrlConstants.UPLOAD_NOSET_URL + "?"
								+ "phoneNum=" + user.getPhoneNumber() + "&userId=" + user.getUserId() + "&type="
								+ "user";
						// The upload URL is built the same way as in onActivityResult, and the
						// result also arrives in picmHandler.
						new HttpMultipartPost(this, file.getPath(), url, picmHandler).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
					File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Same crop settings as cropImageUri, but the source is the picked gallery uri and the
			// output goes to OsnHeadDialog.imageUri, which the crop result handler later decodes.
			intent.setDataAndType(OsnHeadDialog.mImageCaptureUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 10);
			intent.putExtra("aspectY", 16);
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 640);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, OsnHeadDialog.imageUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			if (size != 1) {
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();
					co.title = context.getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					co.icon = context.getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					// Each option gets its own copy of the crop intent, pinned to that activity's
					// component, so the selected item launches only that app.
					co.appIntent = new Intent(intent);
					co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					cropOptions.add(co);
				}
				CropOptionAdapter adapter = new CropOptionAdapter(context.getApplicationContext(), cropOptions);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("选择裁剪工具");
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						startActivityForResult(cropOptions.get(item).appIntent, OsnHeadDialog.RESULT_REQUEST_CODE);
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the chooser clears the stored gallery uri, so no pick is left
						// pending.
						if (OsnHeadDialog.mImageCaptureUri != null) {
							OsnHeadDialog.mImageCaptureUri = null;
						}

					}
				});

				builder.create().show();
				return;
			}
			// Exactly one crop activity was found, so it is started directly with no chooser.
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			startActivityForResult(i, OsnHeadDialog.RESULT_REQUEST_CODE);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
