/*
 * Shows a single call overlay with the caller's name and address, inflated once from
 * R.layout.calling and attached through the WindowManager. show fills the views and attaches the
 * layout when nothing is attached yet. destroy detaches it, and layoutList records what is
 * attached, which isWindowShow reports.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.axdh.R;
import com.yl.axdh.db.DBHelperCopy;

import java.util.ArrayList;

public class FloatWindow {
	private static FloatWindow instance = null;

	private LinearLayout layout = null;
	private LayoutParams wmParams;

	private ImageView signImage = null;
	private AlwaysMarqueeTextView signText = null;
	// 姓名
	private AlwaysMarqueeTextView nameText = null;
	// 时间
	private Chronometer fv_addTime = null;
	// 地址
	private TextView fv_adress = null;

	/**
	 * Static, so the view of the most recently constructed instance is reachable without an
	 * instance.
	 */
	public static TextView sizebody = null;

	// 按钮
	private LinearLayout btnBack = null;

	private WindowManager wm = null;
	private DisplayMetrics dm;
	private ArrayList<LinearLayout> layoutList = null;
	/**
	 * The number last drawn. A later show with the same number only makes the layout visible.
	 */
	private String currentNumber = "";
	private Context context;
	// 是否显示企业信息
	public static boolean isshowcompanyinfo = false;
	public static int X = 0;
	public static int Y = 0;
	public static Context APPLICATION_CONTEXT = null;

	public static TextView getSizebody() {
		return sizebody;
	}

	public static void setSizebody(TextView sizebody) {
		FloatWindow.sizebody = sizebody;
	}

	public static FloatWindow getInstance(Context context) {

		if (instance == null) {
			synchronized (FloatWindow.class) {
				if (instance == null) {
					instance = new FloatWindow(context);
				}
			}
		}

		return instance;
	}

	public FloatWindow(Context context) {
		layoutList = new ArrayList<LinearLayout>();
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.calling, null);
		this.context = context;

		ViewStub viewStubNormal = (ViewStub) layout
				.findViewById(R.id.viewStubNormal);
		try {
			// A failed stub inflation is only logged, and any view that only the stub provides is
			// then null in the lookups below.
			viewStubNormal.inflate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sizebody = (TextView) layout.findViewById(R.id.sizebody);
		signImage = (ImageView) layout.findViewById(R.id.simple_signImage);
		nameText = (AlwaysMarqueeTextView) layout.findViewById(R.id.fv_phoneNum);
		fv_addTime = (Chronometer) layout.findViewById(R.id.fv_addTime);
		signText = (AlwaysMarqueeTextView) layout.findViewById(R.id.tv_signContent);
		btnBack = (LinearLayout) layout.findViewById(R.id.btnBack);
		fv_adress = (TextView) layout.findViewById(R.id.fv_adress);

		wm = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

	}

	public void show(String name, String company, String department,
			String city, String number, String signContent) {
		Log.d("FloatWindow", "=======FloatWindow.show()========");
		layout.setVisibility(View.VISIBLE);
		// After construction or destroy, currentNumber is empty, so a call with an empty number is
		// skipped. The 未知 name applies only when a different number was shown before.
		if (!TextUtils.equals(currentNumber, number)) {
			if(StringUtil.isEmpty(number)){
				name = "未知";
			}
			currentNumber = number;
			Log.d("FloatWindow", "=======FloatWindow.name========" + name);
			nameText.setText(name);
			nameText.setVisibility(View.VISIBLE);
			//加载地址
			try {
				DBHelperCopy dbCopy = new DBHelperCopy(context);
				String result = dbCopy.getAddress(number);
				if (result != null && !"".equals(result)) {
					// Only the text before the first space is shown, so a result "A B" displays
					// "A". A null, empty or failing lookup shows 未知.
					fv_adress.setText(result.split(" ")[0]);
				} else {
					fv_adress.setText("未知");
				}
			} catch (Exception e) {
				e.printStackTrace();
				fv_adress.setText("未知");
			}

			wmParams = new LayoutParams();
			wmParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
			// Not focusable, so key input keeps going to the window behind. Gravity TOP with full
			// width and wrapped height pins the overlay to the top edge.
			wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.gravity = Gravity.TOP;
			wmParams.width = LayoutParams.MATCH_PARENT;
			wmParams.height = LayoutParams.WRAP_CONTENT;
			wmParams.format = PixelFormat.RGBA_8888;
			//如果通话悬浮框为空
			if(layoutList.isEmpty()){
				// Attached only while nothing is tracked, so a second number shown before destroy
				// just updates the texts of the layout already attached.
				wm.addView(layout, wmParams);
				if (null != layout) {
					layoutList.add(layout);
				}				
			}
		}
	}

	public void destroy() {
		Log.d("FloatWindow", "destroyView");
		// Cleared so that the next show redraws and re-attaches even for the same number.
		currentNumber = "";
		int size = layoutList.size();
		for (int i = 0; i < size; i++) {
			try {
				LinearLayout layout = layoutList.get(i);
				// A failed removal is logged and the loop continues. The list is cleared
				// regardless, so isWindowShow becomes false.
				wm.removeViewImmediate(layout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		layoutList.clear();
	}

	public boolean isWindowShow() {
		return null != layoutList && layoutList.size() > 0;
	}

	public ImageView getSignImage() {
		return signImage;
	}

	public void setSignImage(ImageView signImage) {
		this.signImage = signImage;
	}

	public TextView getSignText() {
		return signText;
	}

	public void setSignText(AlwaysMarqueeTextView signText) {
		this.signText = signText;
	}

	public Chronometer getFv_addTime() {
		return fv_addTime;
	}

	public void setFv_addTime(Chronometer fv_addTime) {
		this.fv_addTime = fv_addTime;
	}

	public LinearLayout getBtnBack() {
		return btnBack;
	}

	public void setBtnBack(LinearLayout btnBack) {
		this.btnBack = btnBack;
	}
}
