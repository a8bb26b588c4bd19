/* Stand-in for the lenovocw utility library: only the members this app calls. */
package com.lenovocw.ui.bitmap;

import android.graphics.Bitmap;

public class ImageUtils {

	/** Scales the bitmap to width x height (filtered). */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
