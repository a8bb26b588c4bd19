/* Stand-in for the SlidingMenu library: only the members this app calls. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the behind (menu) view under the content view. toggle() shows the menu on the left and
 * moves the content right, leaving behindOffset of it visible, or hides the menu again.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View menu;
	private View content;
	private int mode;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove;
	private float behindScrollScale;
	private boolean fadeEnabled;
	private OnCloseListener closeListener;
	private OnOpenListener openListener;
	private OnOpenedListener openedListener;

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public SlidingMenu(Context context) {
		super(context);
	}

	/** The content view, above the menu. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	/** The behind view, hidden until toggle(). */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(View.GONE);
		addView(view, 0);
	}

	/**
	 * The menu opens and closes at once, and the content jumps by the menu width, where the
	 * library animates the slide. For example, 480 px wide with a 60 px offset gives a 420 px
	 * menu.
	 */
	public void toggle() {
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
			content.setTranslationX(0);
			if (closeListener != null) {
				closeListener.onClose();
			}
		} else {
			if (openListener != null) {
				openListener.onOpen();
			}
			int width = Math.max(0, getWidth() - behindOffset);
			menu.getLayoutParams().width = width;
			menu.setVisibility(View.VISIBLE);
			content.setTranslationX(width);
			if (openedListener != null) {
				openedListener.onOpened();
			}
		}
	}

	public void setMode(int mode) {
		// Only stored here: nothing in this class reads the mode, the shadow, the fade or the
		// scroll settings.
		this.mode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowWidth(int pixels) {
		shadowWidth = pixels;
	}

	public void setShadowDrawable(Drawable drawable) {
		shadowDrawable = drawable;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}
}
