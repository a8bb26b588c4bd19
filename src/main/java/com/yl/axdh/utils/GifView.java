/*
 * Shows a GIF decoded by Movie, looping it and stretching it to the view's size. setGifImage and
 * setShowDimension change what is drawn or measured, then request layout and a redraw. onDraw
 * picks the frame from the time since the first draw after loading, and invalidates itself again
 * whenever the movie has a positive duration, which keeps the animation running.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 动图头像：用 Movie 解码 GIF 并循环播放，可指定显示宽高（缩放）。
 */
public class GifView extends View {

	private Movie movie;
	private long movieStart;
	private int showWidth = -1;
	private int showHeight = -1;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Decodes the GIF from the stream and closes it; a null or undecodable stream shows nothing.
	 */
	public void setGifImage(InputStream is) {
		movie = null;
		if (is != null) {
			try {
				movie = Movie.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The show size is used only when both values are positive, and the parent's specs are
		// then ignored; otherwise the movie's natural size is used, and with no movie the default
		// View measurement.
		if (showWidth > 0 && showHeight > 0) {
			setMeasuredDimension(showWidth, showHeight);
		} else if (movie != null) {
			setMeasuredDimension(movie.width(), movie.height());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0)
			return;
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0)
			movieStart = now;
		int duration = movie.duration();
		// Elapsed time wraps by the duration: with a 1000 ms movie and 2350 ms elapsed, the frame
		// at 350 ms is drawn. A zero duration always shows the first frame and ends the redraw
		// loop.
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		canvas.save();
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (duration > 0)
			invalidate();
	}
}
