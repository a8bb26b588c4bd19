/*
 * Draws a fixed column of 27 labels, A to Z and #, and maps touches onto them. onDraw splits the
 * height into equal cells. onTouchEvent turns the touch y into a cell index, asks the attached
 * list's ContactAdapter for that letter's first position and scrolls there, and tints the
 * background while the finger is down.
 */
package com.yl.axdh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.yl.axdh.adapter.ContactAdapter;

/**
 * 联系人列表右侧的字母索引条，按下或滑到某个字母时列表跳到该字母的第一位联系人
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ListView listView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		// The text fits its cell: 80% of whichever is smaller, the cell height or the view width.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 20% of a cell above the cell's bottom edge.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		setBackgroundColor(Color.parseColor("#33000000"));
		// A height of 540 gives 20 px cells, so y 105 maps to index 5 (F); touches above or below
		// the bar clamp to A or #.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (listView != null && listView.getAdapter() instanceof ContactAdapter) {
			int position = ((ContactAdapter) listView.getAdapter()).getPositionForLetter(LETTERS[index]);
			// Negative positions are ignored and the list stays where it is.
			if (position >= 0) {
				listView.setSelection(position);
			}
		}
		return true;
	}
}
