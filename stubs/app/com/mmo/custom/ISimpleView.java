/* Stand-in for the theme plug-in API (com.mmo.custom) shared with the theme jars: only the members this app calls. */
package com.mmo.custom;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.axdh.utils.GifView;

/**
 * The in-call view of a theme plug-in. The getters return null for parts the theme lacks.
 */
public interface ISimpleView {

	/**
	 * code 0: show bitmap as image signature; 11: resume; 22: answered/stop; 33: close;
	 * 44: preview created (bitmap null for the commands).
	 */
	void setImageSignView(Bitmap bitmap, int code);

	View getCallInView();

	TextView getPhoneView();

	Chronometer getTimeView();

	ImageView getImageSignView();

	GifView getGifImageSignView();

	TextView getTextSignView();

	TextView getBelongView();

	/** "0": the avatar goes through setImageSignView, otherwise it becomes the background. */
	String getImageSize();
}
