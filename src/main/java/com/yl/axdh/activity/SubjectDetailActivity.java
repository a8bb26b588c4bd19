/*
 * Shows one theme's details and drives its download and activation. initData reads subjectId and
 * typeId and calls loadDetail, whose successful reply fills sb; the button label then comes from
 * the local database through updateButton. A download runs in three stages: download asks the
 * server for the package address on the main thread, downZip fetches and unpacks it on a worker
 * thread, and the handler carries progress, success and failure back to the UI. The downloading
 * flag is shared by these stages: it blocks a second download and keeps updateButton from
 * overwriting the progress text until the handler clears it.
 */
package com.yl.axdh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yl.axdh.R;
import com.yl.axdh.base.ThemeBaseActivity;
import com.yl.axdh.bean.Result;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.json.ResolveResult;
import com.yl.axdh.utils.AsyncImageLoader;
import com.yl.axdh.utils.ContentData;
import com.yl.axdh.utils.DownStaticEnum;
import com.yl.axdh.utils.FileUtils;
import com.yl.axdh.utils.ImageCallback;
import com.yl.axdh.utils.IntentUtils;
import com.yl.axdh.utils.MapBean;
import com.yl.axdh.utils.SubjectBean;
import com.yl.axdh.utils.theme_HttpConnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 主题详情（extra subjectId、typeId）：从themeDetail.do取详情；“下载”经downloadTheme.do拿到压缩包地址，
 * 下载到BASE_SUBJECT_ZIP/themeId.zip并解压到BASE_SUBJECT_INFO/themeId/（须有abc1.jar）后入库；
 * “使用”设为正在使用的主题；“预览”打开PreviewActivity。
 */
public class SubjectDetailActivity extends ThemeBaseActivity {

	private LinearLayout hc_iv_back, detail_layout1;
	private TextView hc_typename, zhuti_name, sizebody, down_count, subject_desc, zhuti_xiazai, btn_see_now;
	private ImageView iv_1, iv_2;
	private ProgressBar pbb;
	private String subjectId, typeId;
	/**
	 * Theme details from the last successful detail request; null until then, and written to the
	 * database after a download.
	 */
	private SubjectBean sb;
	private final AsyncImageLoader imageLoader = new AsyncImageLoader();
	/**
	 * True from the start of download until the handler gets what 2 or 3; only main-thread code
	 * writes it.
	 */
	private boolean downloading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectdetail_activity);
		initAll();
	}

	@Override
	protected void initView() {
		hc_iv_back = (LinearLayout) findViewById(R.id.hc_iv_back);
		hc_typename = (TextView) findViewById(R.id.hc_typename);
		pbb = (ProgressBar) findViewById(R.id.ppb);
		helpTiShi = (TextView) findViewById(R.id.helpTiShi);
		detail_layout1 = (LinearLayout) findViewById(R.id.detail_layout1);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		zhuti_name = (TextView) findViewById(R.id.zhuti_name);
		sizebody = (TextView) findViewById(R.id.sizebody);
		down_count = (TextView) findViewById(R.id.down_count);
		subject_desc = (TextView) findViewById(R.id.subject_desc);
		zhuti_xiazai = (TextView) findViewById(R.id.zhuti_xiazai);
		btn_see_now = (TextView) findViewById(R.id.btn_see_now);
	}

	@Override
	protected void initData() {
		subjectId = getIntent().getStringExtra("subjectId");
		typeId = getIntent().getStringExtra("typeId");
		loadDetail();
	}

	@Override
	protected void initViewData() {
		hc_typename.setText("主题详情");
	}

	@Override
	protected void initEvent() {
		hc_iv_back.setOnClickListener(this);
		helpTiShi.setOnClickListener(this);
		zhuti_xiazai.setOnClickListener(this);
		btn_see_now.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The button is refreshed on return only once details have loaded; before that, showDetail
		// does it.
		if (sb != null) {
			updateButton();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.recycleBitmap();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hc_iv_back:
			finish();
			break;
		case R.id.helpTiShi:
			loadDetail();
			break;
		case R.id.btn_see_now:
			Intent it = new Intent(this, PreviewActivity.class);
			it.putExtra("subjectId", subjectId);
			startActivity(it);
			break;
		case R.id.zhuti_xiazai:
			// A tap during a download is ignored, so only one downZip writes the zip and folder at
			// a time.
			if (downloading) {
				break;
			}
			// Not downloaded yet: start a download. Downloaded but not status "2": make it the
			// theme in use. Already status "2": the tap does nothing.
			if (!theme_HttpConnect.findSubjectHasDown(subjectId, dbService)) {
				download();
			} else if (!"2".equals(dbService.findTBTheme(subjectId).getStatus())) {
				// Every theme is marked unused first, so after the next call only this one is in
				// use.
				dbService.updateSubjectBeanAllUnUse();
				dbService.updateSubjectBeanToUse(subjectId);
				getSharedPreferences("superaixiubase", MODE_PRIVATE).edit()
						.putBoolean("sharedphoneclient", false).commit();
				updateButton();
				Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/** GET一个地址，成功时把data的第一行交给onData，失败时交给onFail */
	private void request(String url, final Response.Listener<Map<String, Object>> onData,
			final Response.Listener<String> onFail) {
		// Volley runs the request off the main thread and delivers both listeners on the main
		// thread, so the callbacks may touch views.
		requestQueue.add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Result res = ResolveResult.resolveResult(response);
				try {
					// Only a reply with code "200" and at least one data row counts as success;
					// anything else, including an exception while reading the rows, falls through
					// to onFail.
					if (res != null && "200".equals(res.getCode())) {
						List<MapBean> rows = IntentUtils.getMapBeans(res.getData());
						if (rows.size() > 0) {
							onData.onResponse(rows.get(0).getMap());
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The server's own message is shown when present, otherwise a generic data-error
				// text.
				onFail.onResponse(res == null || ContentData.isEmpty(res.getMessage()) ? "服务器数据错误" : res.getMessage());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any network-level error, such as a timeout, gives the fixed connection-failure
				// text.
				onFail.onResponse("网络连接失败");
			}
		}));
	}

	private void loadDetail() {
		// The spinner shows and the hint hides while loading; on failure the hint becomes the
		// retry button, since tapping helpTiShi calls loadDetail again.
		pbb.setVisibility(View.VISIBLE);
		helpTiShi.setVisibility(View.GONE);
		request(Constants.UrlConstants.GET_THEME_DETAIL_URL + "?themeId=" + subjectId + "&typeId=" + typeId,
				new Response.Listener<Map<String, Object>>() {
					@Override
					public void onResponse(Map<String, Object> map) {
						pbb.setVisibility(View.GONE);
						sb = IntentUtils.toSubjectBean(map);
						showDetail();
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String message) {
						pbb.setVisibility(View.GONE);
						helpTiShi.setText(message + "，点击重试");
						helpTiShi.setVisibility(View.VISIBLE);
					}
				});
	}

	private void showDetail() {
		detail_layout1.setVisibility(View.VISIBLE);
		hc_typename.setText(sb.getThemeName());
		// A zero price shows the free label; any other price is followed by the yuan unit.
		zhuti_name.setText(sb.getThemeName() + "  " + (sb.getPrice() == 0 ? "免费" : sb.getPrice() + "元"));
		sizebody.setText("大小:" + sb.getSize());
		down_count.setText("下载:" + sb.getDownloadNum() + "次");
		subject_desc.setText(sb.getDescription());
		showImage(iv_1, sb.getUseBeforePic());
		showImage(iv_2, sb.getUseBehindPic());
		updateButton();
	}

	private void showImage(final ImageView iv, String url) {
		// An empty URL gets the placeholder without starting a load.
		if (ContentData.isEmpty(url)) {
			iv.setImageResource(R.drawable.no_photo);
			return;
		}
		Bitmap bitmap = imageLoader.loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				iv.setImageBitmap(imageDrawable);
			}
		});
		// A bitmap returned at once is shown directly; otherwise the placeholder stays until the
		// callback sets the loaded image.
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		} else {
			iv.setImageResource(R.drawable.no_photo);
		}
	}

	/** 未下载：下载；已下载：使用（可预览）；正在使用：正在使用（可预览） */
	private void updateButton() {
		// While downloading, the button carries the progress text, so it is left untouched.
		if (downloading) {
			return;
		}
		boolean has = theme_HttpConnect.findSubjectHasDown(subjectId, dbService);
		btn_see_now.setVisibility(has ? View.VISIBLE : View.GONE);
		// findTBTheme is read only in the downloaded branch below, where status "2" marks the
		// theme in use.
		if (!has) {
			zhuti_xiazai.setText("下载");
			zhuti_xiazai.setBackgroundResource(R.drawable.btn_blue_free_selector);
		} else if ("2".equals(dbService.findTBTheme(subjectId).getStatus())) {
			zhuti_xiazai.setText(DownStaticEnum.Theme_isUseingNow.getKey());
			zhuti_xiazai.setBackgroundResource(R.drawable.btn_using_selector);
		} else {
			zhuti_xiazai.setText("使用");
			zhuti_xiazai.setBackgroundResource(R.drawable.btn_down_selector);
		}
	}

	/** downloadTheme.do给出压缩包地址address（没有时用详情里的address）和最新下载次数，然后下载压缩包 */
	private void download() {
		// Set before the address request, so taps during that lookup are already ignored.
		downloading = true;
		zhuti_xiazai.setText("下载中…");
		request(Constants.UrlConstants.DOWNLOAD_THEME_URL + "?themeId=" + subjectId + "&typeId=" + typeId,
				new Response.Listener<Map<String, Object>>() {
					@Override
					public void onResponse(Map<String, Object> map) {
						final String address = IntentUtils.str(map, "address");
						// The count is updated only when the reply carries it.
						if (map.containsKey("downloadNum")) {
							sb.setDownloadNum(IntentUtils.num(map, "downloadNum"));
							down_count.setText("下载:" + sb.getDownloadNum() + "次");
						}
						// The transfer and unzip block, and Android does not allow network I/O on
						// the main thread, so they run on a new thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// An empty address from the server falls back to the address in
								// the detail data.
								downZip(ContentData.isEmpty(address) ? sb.getAddress() : address);
							}
						}).start();
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String message) {
						// Failure goes through the handler's what 3 so that downloading is cleared
						// and the button label restored.
						handler.obtainMessage(3, message).sendToTarget();
					}
				});
	}

	/** 后台线程：下载、解压、入库，进度what 1，成功what 2，失败what 3 */
	private void downZip(String address) {
		File zip = new File(ContentData.BASE_SUBJECT_ZIP + subjectId + ".zip");
		File dir = new File(ContentData.BASE_SUBJECT_INFO + subjectId);
		try {
			zip.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 throws, reaching the catch that deletes partial files.
			if (conn.getResponseCode() != 200) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// -1 when the server sends no length; then no progress messages are sent.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(zip);
			byte[] buf = new byte[4096];
			int n, done = 0, percent = -1;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// The product is computed in long because done * 100 overflows int once done
				// passes about 21 MB. Example: total 200000, after 4096 bytes 409600 / 200000 = 2,
				// so 2 is sent; later chunks send only when the whole percent changes.
				if (total > 0 && done * 100L / total != percent) {
					percent = (int) (done * 100L / total);
					handler.obtainMessage(1, percent).sendToTarget();
				}
			}
			out.close();
			in.close();
			conn.disconnect();

			// The old folder is removed first, so files from an earlier download do not remain
			// beside the new ones.
			FileUtils.deleteFileByName(dir.getPath());
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File f = new File(dir, entry.getName());
				// Directory entries only create folders; file entries also create missing parents,
				// since an archive need not list a folder before its files.
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(f);
				// zin.read returns -1 at the end of the current entry, not of the whole archive,
				// so this copies one file.
				while ((n = zin.read(buf)) != -1) {
					fout.write(buf, 0, n);
				}
				fout.close();
			}
			zin.close();
			// A package without abc1.jar counts as failed, and the catch deletes it.
			if (!new File(dir, "abc1.jar").exists()) {
				throw new Exception("主题包里没有abc1.jar");
			}
			// The old row is removed before inserting sb, so repeated downloads leave one row.
			dbService.deleteThemeById(subjectId);
			dbService.insertTBTheme(sb);
			handler.obtainMessage(2).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			// Both the zip and the folder are removed on any failure, so no partial package stays
			// on disk.
			FileUtils.deleteFileByName(zip.getPath());
			FileUtils.deleteFileByName(dir.getPath());
			handler.obtainMessage(3, "下载失败").sendToTarget();
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; what 1 carries
	 * an Integer percent, what 3 a message String.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				zhuti_xiazai.setText("下载中 " + msg.obj + "%");
				break;
			case 2:
				// Clearing downloading before updateButton lets it replace the progress text.
				downloading = false;
				updateButton();
				Toast.makeText(SubjectDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				downloading = false;
				updateButton();
				Toast.makeText(SubjectDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
