/*
 * Fills a grid with signature images, each cell showing a picture three to a row and two counts
 * read from the bean. Pictures come from AsyncImageLoader: a cached bitmap is shown at once,
 * otherwise a placeholder until the callback finds the cell by its URL tag in the grid and sets
 * the loaded bitmap. The row count is cached in _len and refreshed only by setList.
 */
package com.yl.axdh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.bean.SignatureShowBean;
import com.yl.axdh.utils.AsyncImageLoader;
import com.yl.axdh.utils.ContentData;
import com.yl.axdh.utils.ImageCallback;
import com.yl.axdh.utils.PullGridView;

import java.util.List;

public class WangYou_SignstrueShowAdapter extends BaseAdapter {
	private List<SignatureShowBean> reconmmendBeanList;
	private Context context;
	/**
	 * Equals the list size as of the constructor or the last setList call.
	 */
	private int _len;
	private LayoutInflater mInflater;
	private PullGridView photoGrid;
	public AsyncImageLoader asyncImageLoader = null;
	private int imageHeight;

	private static class ViewHolder {
		ImageView recommendPic;
		TextView peopleCount;
		TextView startCount;
	}

	@SuppressWarnings("deprecation")
	public WangYou_SignstrueShowAdapter(Context context,
			PullGridView photoGrid,
			List<SignatureShowBean> reconmmendBeanList) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// With a 1080 px screen and 14 dp converting to 42 px, each picture is (1080 - 42) / 3 =
		// 346 px wide and 346 * 8 / 5 = 553 px high.
		int imageWidth = (dm.widthPixels - ContentData.dip2px(this.context, 14)) / 3;
		// 最终决定 图片的宽高
		imageHeight = imageWidth * 8 / 5;

		this.reconmmendBeanList = reconmmendBeanList;
		_len = this.reconmmendBeanList.size();

		this.photoGrid = photoGrid;

		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return _len;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot get the bean through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setList(List<SignatureShowBean> reconmmendBeanList) {
		this.reconmmendBeanList = reconmmendBeanList;
		_len = this.reconmmendBeanList.size();
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.wangyou_signshow_adapter, null);
			holder.recommendPic = (ImageView) convertView
					.findViewById(R.id.recommendPic);
			holder.peopleCount = (TextView) convertView
					.findViewById(R.id.peopleCount);
			holder.startCount = (TextView) convertView
					.findViewById(R.id.startCount);
			holder.recommendPic.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (context.getClass().getSimpleName().equals("WangYou_IndexActivity")
				|| context.getClass().getSimpleName()
						.equals("WangYouShangChuanActivity")) {
		}
		if (position < _len) {
			SignatureShowBean item = reconmmendBeanList.get(position);
			String imageUrl = item.getUrl();
			// Both counts must be decimal integer strings, or Integer.valueOf throws
			// NumberFormatException.
			int plNum = Integer.valueOf(item.getCommentsCount());
			int savedNum = Integer.valueOf(item.getHouseCount());
			Bitmap cacheImage = null;
			// A recycled view drops the URL of its previous item, whose load may still finish.
			holder.recommendPic.setTag(null);
			if (imageUrl != null && !imageUrl.equals("")) {
				// replace changes every ".gif" in the URL, not just the suffix: "a.gif" becomes
				// "a.jpg".
				if (imageUrl.endsWith(".gif")) {
					imageUrl = imageUrl.replace(".gif", ".jpg");
				}
				imageUrl = ContentData.getSmallUrl(imageUrl);
				holder.recommendPic.setTag(imageUrl);
				// Returns a cached bitmap immediately, or null and later calls back with the
				// loaded one.
				cacheImage = asyncImageLoader.loadDrawable(imageUrl,
						new ImageCallback() {
							public void imageLoaded(Bitmap imageDrawable,
									String imageUrl) {
								// Null when the cell has since been reused for another URL, so the
								// late bitmap is skipped.
								ImageView imageViewByTag = (ImageView) photoGrid
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageBitmap(imageDrawable);
								}
							}
						});
			}
			// Shows the placeholder until the callback replaces it.
			if (cacheImage == null) {
				holder.recommendPic.setImageResource(R.drawable.no_photo);
			} else {
				holder.recommendPic.setImageBitmap(cacheImage);
			}
			holder.peopleCount.setText("" + savedNum);
			holder.startCount.setText(plNum + "");
		}
		// Runs for new views too, since the inflating branch does not set the tag that getTag
		// relies on later.
		convertView.setTag(holder);
		return convertView;
	}

	/** 清除缓存请掉一些内存 */
	public void recycleBitmap() {
		// Delegates to the loader, whose cache holds the bitmaps this adapter shows.
		if (asyncImageLoader != null)
			asyncImageLoader.recycleBitmap();
	}

}
