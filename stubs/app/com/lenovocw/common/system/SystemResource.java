/* Stand-in for the lenovocw utility library: only the members this app calls. */
package com.lenovocw.common.system;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SystemResource {

	/** Decoding options shared by the bitmap loaders: RGB_565, purgeable. */
	public static BitmapFactory.Options getBitmapFactoryOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}
}
