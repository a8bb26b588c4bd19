/*
 * Receives a downloaded bitmap together with the address it was requested under.
 */
package com.yl.axdh.utils;

import android.graphics.Bitmap;

/**
 * AsyncImageLoader下载完图片后在UI线程回调，imageUrl即请求时的地址（用来按tag找到对应的ImageView）。
 */
public interface ImageCallback {

	void imageLoaded(Bitmap bitmap, String imageUrl);
}
