/*
 * Adds only a constructor taking a Context; all behaviour comes from AsyncImageLoader.
 */
package com.yl.axdh.utils;

import android.content.Context;

/**
 * 主题预览图的下载器，即AsyncImageLoader（同样的缓存、本地文件和回调），供持有Context的调用者构造。
 */
public class MyPicDownSelf extends AsyncImageLoader {

	public MyPicDownSelf(Context context) {
		super();
	}
}
