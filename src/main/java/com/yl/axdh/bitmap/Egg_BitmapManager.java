/*
 * Looks up bitmaps by key in the shared BitmapCache memory cache. On a miss or a recycled entry,
 * it reads the file cacheDirectory + key + ".pngz" through Egg_BitmapStorage and puts the result
 * back into memory. put writes the file first and then the memory entry. remove clears only the
 * memory entry, so a later get reloads the file from disk.
 */
package com.yl.axdh.bitmap;

import android.graphics.Bitmap;

import com.lenovocw.memcache.pool.BitmapCache;
import com.lenovocw.ui.bitmap.ImageUtils;
import com.yl.axdh.utils.ContentData;

public class Egg_BitmapManager {
	private static Egg_BitmapManager instance = null;
	private String cacheDirectory = null;

	public Egg_BitmapManager() {
		cacheDirectory = ContentData.BASE_USER_PICS;
	}

	public static Egg_BitmapManager getInstance() {
		if (instance == null) {
			synchronized (Egg_BitmapManager.class) {
				if (instance == null) {
					return new Egg_BitmapManager();
				}
			}
		}
		return instance;
	}

	public String getCacheDirectory() {
		return cacheDirectory;
	}

	public Bitmap get(String key) {
		Bitmap bitmap = BitmapCache.getInstance().getBitmapFromCache(key);

		if ((bitmap == null) || bitmap.isRecycled()) {
			try {
				// The key is appended straight to cacheDirectory with no separator added, and the
				// name must match the one saveBitmap writes.
				bitmap = Egg_BitmapStorage.loadBitmap(cacheDirectory + key
						+ ".pngz");

				if (bitmap != null) {
					BitmapCache.getInstance().put(key, bitmap);
				}
			} catch (Exception e) {

			}
		}

		return bitmap;

	}

	public Bitmap getRoundBitmap(String key, int width, int height) {
		Bitmap bitmap = get(key);

		if (bitmap != null) {
			bitmap = ImageUtils.resizeImage(bitmap, width, height);
		}

		return bitmap;
	}

	public void put(String key, Bitmap bitmap) {
		Egg_BitmapStorage.saveBitmap(key, bitmap);

		BitmapCache.getInstance().put(key, bitmap);
	}

	public void remove(String key) {

		BitmapCache.getInstance().remove(key);
	}

}
