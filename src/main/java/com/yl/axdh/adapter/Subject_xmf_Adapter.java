/*
 * Binds a list of SubjectBean items to grid cells, each cell showing a status label, a download
 * count and a preview picture sized to a third of the screen width. Items whose id is -1 get a
 * built-in picture and fixed labels, while every other item shows its status and starts a download
 * of its image URL through MyPicDownSelf. The cell's ImageView is tagged with that URL, and the
 * download callback searches the grid by the same tag, so a bitmap lands only in a cell that still
 * shows that URL. The row count is cached in _len, so setData must be called whenever the list is
 * replaced.
 */
package com.yl.axdh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.utils.ContentData;
import com.yl.axdh.utils.MyPicDownSelf;
import com.yl.axdh.utils.MyPicDownSelf_Callback;
import com.yl.axdh.utils.SubjectBean;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class Subject_xmf_Adapter extends BaseAdapter {
	private List<SubjectBean> data;
	/**
	 * Copy of data.size(), taken only in the constructor and setData, so changes to the list
	 * itself are not seen by getCount until setData runs again.
	 */
	private int _len;
	private LayoutInflater inflater;
	private Context context;
	private GridView photoGrid;
	private int imageHeight;
	/**
	 * Filled only by getFileBitmap and emptied by recycleBitmap; the soft references let the
	 * garbage collector drop bitmaps under memory pressure.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;// 预览图缓存
	private MyPicDownSelf asyncImageLoader = null;// 进行下载

	private static class ViewHolder {
		TextView text_status; //判断是否是试用和价格
		ImageView recommendPic;
		LinearLayout btn_show;
		TextView downcount;
		TextView jiaobiao;
		LinearLayout fl_all;
	}

	@SuppressWarnings("static-access")
	public Subject_xmf_Adapter(List<SubjectBean> data, Handler handler, Context context,
			GridView photoGrid) {
		this.photoGrid = photoGrid;// 接受gridView
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// On a 1080 px wide screen each picture is 360 px wide and 360 * 8 / 5 = 576 px high.
		int imageWidth = dm.widthPixels / 3;
		// 最终决定 图片的宽高
		imageHeight = imageWidth * 8 / 5;

		this.data = data;
		// data must be non-null here, or size() throws.
		_len = this.data.size();
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		asyncImageLoader = new MyPicDownSelf(context);
	}

	public void setData(List<SubjectBean> data) {
		this.data = data;
		_len = this.data.size();
	}

	@Override
	public int getCount() {
		return _len;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recommend_item, null);
			holder.downcount = (TextView) convertView
					.findViewById(R.id.downcount);
			holder.recommendPic = (ImageView) convertView
					.findViewById(R.id.recommendPic);
			holder.text_status = (TextView) convertView
					.findViewById(R.id.text_status);
			holder.fl_all = (LinearLayout) convertView.findViewById(R.id.fl_all);
			holder.btn_show = (LinearLayout) convertView
					.findViewById(R.id.btn_show);
			// Only the height is fixed; it is applied once per inflated cell and reused on
			// recycling.
			FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
			holder.recommendPic.setLayoutParams(ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The guards keep a stale position from reaching data.get when the list has shrunk.
		if (position < _len && data != null && data.size() != 0){
			SubjectBean sb= data.get(position);
			if(sb.getId()==-1){
				// The empty tag means any download still running for this recycled cell's old URL
				// finds no view to update.
				holder.recommendPic.setTag("");
				if ("2".equals(sb.getStatus())) { //根据状态设置是使用还是免费
					holder.text_status.setText("正在使用");
					holder.btn_show.setBackgroundResource(R.drawable.btn_using_selector);
				}else{
					holder.text_status.setText("简易版");
					holder.btn_show.setBackgroundResource(R.drawable.btn_blue_free_selector);
				}
				if(context.getClass().getSimpleName().equals("SubjectActivity")){
					// In a context whose class is SubjectActivity, the count is taken from the
					// item at index 3 when the list has more than three items and that entry is
					// not null, otherwise a fixed count is shown.
					holder.downcount.setText(data.size() <= 3 || data.get(3)==null?"下载:32758次":"下载:"+data.get(3).getDownloadNum()+"次");
				}else{
					holder.downcount.setText("下载:32次");
				}
				holder.recommendPic.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ammm));
			}else{
				/**设置显示下载状态*/
				if(sb.getStatus().equals("0")){
					holder.btn_show.setBackgroundResource(R.drawable.btn_blue_free_selector);
					holder.text_status.setText("免费");
				}else if(sb.getStatus().equals("1")){
					holder.btn_show.setBackgroundResource(R.drawable.btn_down_selector);
					holder.text_status.setText("已下载");
				}else if(sb.getStatus().equals("2")){
					holder.btn_show.setBackgroundResource(R.drawable.btn_using_selector);
					holder.text_status.setText("正在使用");
				}else if(sb.getStatus().equals("3")){
					holder.btn_show.setBackgroundResource(R.drawable.btn_redzhuti_selector);
					holder.text_status.setText("删除");
				}
				// A status outside "0" to "3" changes neither background nor label, so a recycled
				// cell keeps the ones it showed last.
				holder.downcount.setText("下载:"+sb.getDownloadNum()+"次");
				// Must be set before loadDrawable, since the callback finds the cell through this
				// tag.
				holder.recommendPic.setTag(sb.getImageUrl());
				// 下载原图
				asyncImageLoader.loadDrawable(sb.getImageUrl(),
						new MyPicDownSelf_Callback() {
							public void imageLoaded(
									Bitmap imageDrawable,
									String imageUrl) {
								try {
									// If the cell was recycled for another URL in the meantime,
									// findViewWithTag returns null and the bitmap is dropped.
									ImageView imageViewByTag = (ImageView) photoGrid
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null) {
										imageViewByTag
												.setImageBitmap(imageDrawable);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
			}

		}

		return convertView;
	}

	/** 清除缓存请掉一些内存 */
	public void recycleBitmap() {
		try{
		// Recycles every bitmap still held, requesting a garbage collection after each, then
		// empties the cache.
		if (!imageCache.isEmpty()) {
			for (SoftReference<Bitmap> softReference : imageCache.values()) {
				Bitmap bitmap = softReference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
			imageCache.clear();
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

	/** 根据URL 得到本地图片 */
	@SuppressWarnings("unused")
	private Bitmap getFileBitmap(String _url) {
		Bitmap bmp = null;
		try {
			// With external storage mounted, the bitmap comes from the cache or from the local
			// file; otherwise only the shared superIndexImageCache is consulted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String fileName = ContentData.getFileName(_url);

				if (imageCache != null && imageCache.containsKey(_url)) {
					SoftReference<Bitmap> hrf = imageCache.get(_url);
					if (hrf != null) {
						// The reference was cleared by the collector, so the file is decoded again
						// and re-cached under the same URL.
						if (hrf.get() == null) {// 获取缓存为空
							bmp = BitmapFactory.decodeFile(fileName);
							if (bmp != null) {
								SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
										bmp);
								imageCache.put(_url, softReference);
							}

						} else {
							bmp = hrf.get();// 获取软引用的Bitmap对象
						}
					}
				} else {
					// First request for this URL: decode from disk and cache it when decoding
					// succeeds.
					bmp = BitmapFactory.decodeFile(fileName);
					if (bmp != null) {
						SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
								bmp);
						imageCache.put(_url, softReference);
					}
				}
				ContentData.bmpIsNullDel(bmp, fileName);
			} else {
				if (ContentData.superIndexImageCache != null
						&& ContentData.superIndexImageCache.size() > 0) {
					if (ContentData.superIndexImageCache.containsKey(_url))
						bmp = ContentData.superIndexImageCache.get(_url).get();
				}
			}
			if (bmp != null) {
				// Scales to 130 by 150 dp converted to pixels; a cached bitmap is not changed, a
				// new scaled copy is returned.
				bmp = Bitmap.createScaledBitmap(bmp, ContentData.Dp_To_XP(
						this.context, 130), ContentData.Dp_To_XP(this.context,
						150), true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Null when the file is missing, decoding fails, no cache entry exists, or an exception
		// was caught.
		return bmp;
	}
}
