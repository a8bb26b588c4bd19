/*
 * Adds pull-to-refresh to a GridView by tracking touches and driving a header view found in its
 * parent. Three fields carry the state: startY marks where a pull began, release records whether
 * the drag has passed the threshold, and refreshing blocks all pull handling until
 * onRefreshComplete.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yl.axdh.R;

/**
 * 下拉刷新的GridView。提示头是布局里紧挨着它的R.id.head（gridview_head）：在顶部往下拉时显示
 * “下拉刷新”，拉过阈值显示“松开刷新”，松手后显示“正在刷新”并回调OnRefreshListener，
 * 刷新结束由调用者调onRefreshComplete()收起。没有设置监听时不响应下拉。
 */
public class PullGridView extends GridView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private View head;
	private TextView tips;
	private View progress;
	/** 本次下拉的起点，-1表示没有在下拉 */
	private float startY = -1;
	/**
	 * True while the drag reaches far enough down that lifting the finger would start a refresh.
	 */
	private boolean release;
	private boolean refreshing;
	private final int threshold;

	public PullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = ContentData.dip2px(context, 60);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新结束，收起提示头 */
	public void onRefreshComplete() {
		refreshing = false;
		if (head != null) {
			head.setVisibility(View.GONE);
		}
	}

	private boolean atTop() {
		// An empty grid counts as being at the top; otherwise the first item must be visible and
		// its top must not sit above the top padding.
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private void showHead(int textId, boolean loading) {
		if (head == null) {
			// Looked up in the parent on first use, so by then the header must be a sibling in the
			// same parent layout.
			head = ((View) getParent()).findViewById(R.id.head);
			tips = (TextView) head.findViewById(R.id.head_tipsTextView);
			progress = head.findViewById(R.id.head_progressBar);
		}
		head.setVisibility(View.VISIBLE);
		tips.setText(textId);
		progress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = atTop() ? ev.getY() : -1;
				release = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began in the middle of the list can still start a pull once the list
				// reaches the top, measured from that moment.
				if (startY < 0 && atTop()) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					float dy = ev.getY() - startY;
					// With a threshold of 120 px, for example, dy 80 shows the pull text and dy
					// 130 switches to the release text; moving back above the start hides the
					// header.
					if (dy > 0) {
						release = dy >= threshold;
						showHead(release ? R.string.release_to_refresh : R.string.pull_to_refresh, false);
					} else if (head != null) {
						release = false;
						head.setVisibility(View.GONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (release) {
					refreshing = true;
					showHead(R.string.refreshing, true);
					refreshListener.onRefresh();
				} else if (head != null) {
					head.setVisibility(View.GONE);
				}
				startY = -1;
				release = false;
				break;
			}
		}
		// Each event is still passed on, so the grid keeps scrolling normally during and after a
		// pull.
		return super.onTouchEvent(ev);
	}
}
