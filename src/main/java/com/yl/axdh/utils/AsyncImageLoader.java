/*
 * Keeps a per-instance soft-reference cache and a set of in-flight URLs. Both are changed only on
 * the main thread: worker results are posted to the main looper before either collection is
 * touched. The decoding and downloading run on a pool of three threads shared by all instances.
 */
package com.yl.axdh.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步图片加载：先查内存缓存，没有就在后台线程读本地文件ContentData.getFileName(url)，
 * 本地也没有再下载并存到该文件（无SD卡时放进ContentData.superIndexImageCache），
 * 然后在UI线程回调ImageCallback。
 */
public class AsyncImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/** 正在加载的地址，同一地址只加载一次 */
	private final Set<String> loading = new HashSet<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 返回缓存中的图片；没有时返回null，加载完成后回调（加载失败不回调）。
	 */
	public Bitmap loadDrawable(final String imageUrl, final ImageCallback callback) {
		SoftReference<Bitmap> ref = imageCache.get(imageUrl);
		// A bitmap that was collected or recycled counts as missing and is loaded again.
		if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
			return ref.get();
		}
		// A second request for a URL that is already loading returns null without queueing; when
		// the load finishes, only the first caller's callback is invoked.
		if (!loading.add(imageUrl)) {
			return null;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Removed before the result is checked, so a failed load can be retried on
						// the next call.
						loading.remove(imageUrl);
						if (bitmap != null) {
							imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
							callback.imageLoaded(bitmap, imageUrl);
						}
					}
				});
			}
		});
		return null;
	}

	private Bitmap loadBitmap(String imageUrl) {
		boolean sd = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String fileName = ContentData.getFileName(imageUrl);
		try {
			// A cached file that fails to decode is deleted by bmpIsNullDel, and the image is
			// downloaded again below.
			if (sd && new File(fileName).exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(fileName);
				ContentData.bmpIsNullDel(bitmap, fileName);
				if (bitmap != null)
					return bitmap;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				byte[] data = theme_HttpConnect.readInputStream(conn.getInputStream());
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null)
					return null;
				// With external storage mounted, the raw downloaded bytes are written to the cache
				// file; otherwise the bitmap goes into the shared
				// ContentData.superIndexImageCache.
				if (sd) {
					File file = new File(fileName);
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				} else {
					ContentData.superIndexImageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				return bitmap;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 回收缓存中的图片并清空缓存 */
	public void recycleBitmap() {
		// Like loadDrawable, this belongs on the main thread, because imageCache is a plain
		// HashMap; views still showing these bitmaps can no longer draw them.
		for (SoftReference<Bitmap> ref : imageCache.values()) {
			Bitmap bitmap = ref.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		imageCache.clear();
	}
}
