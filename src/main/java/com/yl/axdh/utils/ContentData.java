package com.yl.axdh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.mmo.custom.IPhoneStatusListener;
import com.mmo.custom.ISimpleView;
import com.yl.axdh.constant.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import dalvik.system.DexClassLoader;

/**
 * Shared data of the theme screens: storage folders (with a trailing "/"), the in-memory image
 * cache, URL to local file mapping, dp conversion and loading of the theme plug-ins.
 */
public class ContentData {

	public static int myAppVerCode = 0; // 当前应用版本号

	public static final String BASE_USER_PICS = Constants.FolderConstants.SUBJECT_PICS
			+ File.separator; // 图片缓存目录
	public static final String BASE_SUBJECT_INFO = Constants.FolderConstants.SUBJECT_INFO
			+ File.separator; // 主题解压目录
	public static final String BASE_SUBJECT_ZIP = Constants.FolderConstants.SUBJECT_ZIP
			+ File.separator; // 主题压缩包目录

	// 无SD卡时的图片缓存，key 为图片url
	public static HashMap<String, SoftReference<Bitmap>> superIndexImageCache = new HashMap<String, SoftReference<Bitmap>>();

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Local cache path of an image URL: the URL without its scheme, every character other than
	 * letters, digits, "." and "_" replaced by "_", under BASE_USER_PICS. For example
	 * "http://h/pics/a.jpg" gives BASE_USER_PICS + "h_pics_a.jpg".
	 */
	public static String getFileName(String url) {
		if (isEmpty(url))
			return url;
		int start = url.indexOf("://");
		String name = start < 0 ? url : url.substring(start + 3);
		return BASE_USER_PICS + name.replaceAll("[^A-Za-z0-9._]", "_");
	}

	/**
	 * URL of the thumbnail: "_small" inserted before the extension of the last path segment, e.g.
	 * "http://h/pics/a.jpg" gives "http://h/pics/a_small.jpg"; without an extension it is appended.
	 */
	public static String getSmallUrl(String url) {
		if (isEmpty(url))
			return url;
		int dot = url.lastIndexOf('.');
		if (dot <= url.lastIndexOf('/'))
			return url + "_small";
		return url.substring(0, dot) + "_small" + url.substring(dot);
	}

	public static String getSmallFileName(String url) {
		return getFileName(getSmallUrl(url));
	}

	/**
	 * 图片解析失败（文件损坏或未下载完）时删除缓存文件，下次重新下载
	 */
	public static void bmpIsNullDel(Bitmap bitmap, String path) {
		if (bitmap == null && !isEmpty(path)) {
			File file = new File(path);
			if (file.exists())
				file.delete();
		}
	}

	public static int Dp_To_XP(Context context, int dp) {
		return dip2px(context, dp);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Opens a local GIF file for GifView.setGifImage; null when it cannot be opened.
	 */
	public static InputStream getGifViewFromPath(String path) {
		try {
			return new FileInputStream(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Loads a theme plug-in. packageName is the fully qualified name of the ISimpleView class in
	 * jarPath (a dex jar); that class needs a public (Activity, IPhoneStatusListener) constructor
	 * and gets the host activity and the listener. The jar is optimized into the app's private dir
	 * "theme_dex/themeId". Returns null when loading fails.
	 */
	public static ISimpleView getAllView(Activity context,
			IPhoneStatusListener listener, String packageName, String jarPath,
			String themeId, Activity activity) {
		try {
			File dexDir = new File(context.getDir("theme_dex", Context.MODE_PRIVATE), themeId);
			dexDir.mkdirs();
			DexClassLoader loader = new DexClassLoader(jarPath,
					dexDir.getAbsolutePath(), null, context.getClassLoader());
			Class<?> clazz = loader.loadClass(packageName);
			return (ISimpleView) clazz.getConstructor(Activity.class,
					IPhoneStatusListener.class).newInstance(activity, listener);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
