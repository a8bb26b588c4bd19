/* Stand-in for the lenovocw utility library: only the members this app calls. */
package com.lenovocw.memcache.pool;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Process-wide in-memory bitmap pool; entries are soft references, so memory pressure may clear them.
 */
public class BitmapCache {

	private static final BitmapCache instance = new BitmapCache();

	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public static BitmapCache getInstance() {
		return instance;
	}

	/** Null when the key is unknown or its bitmap was cleared. */
	public synchronized Bitmap getBitmapFromCache(String key) {
		SoftReference<Bitmap> ref = cache.get(key);
		return ref == null ? null : ref.get();
	}

	public synchronized void put(String key, Bitmap bitmap) {
		cache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	public synchronized void remove(String key) {
		cache.remove(key);
	}
}
