/* Stand-in for the lenovocw utility library: only the members this app calls. */
package com.lenovocw.ui.utils;

import android.content.res.Resources;

public class Views {

	/** A size given for a 480-px-wide (VGA) screen, scaled to the current screen width. */
	public static float getPxOfVga(double size) {
		return (float) (size * Resources.getSystem().getDisplayMetrics().widthPixels / 480);
	}
}
