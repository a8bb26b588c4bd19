/*
 * Fills a grid of theme tiles, each with a preview image, a download count and a status button,
 * and handles taps on them. Every tile's image height comes from the screen width, computed once
 * in the constructor. The entry with id -1 gets a fixed picture and download text, and its in-use
 * label also depends on a stored preference. Other entries take their label and button from their
 * status string and their picture from external storage or ContentData's shared soft-reference
 * cache. A tap opens SubjectDetailActivity; for status "3" it instead confirms, then deletes the
 * theme's files and database row and posts message 222 to the Handler.
 */
package com.yl.axdh.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.axdh.R;
import com.yl.axdh.activity.SubjectDetailActivity;
import com.yl.axdh.utils.ContentData;
import com.yl.axdh.utils.FileUtils;
import com.yl.axdh.utils.PullGridView;
import com.yl.axdh.utils.SubjectBean;
import com.yl.axdh.utils.theme_DBService;
import com.yl.axdh.view.GeneralDialogView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class SubjectAdapter extends BaseAdapter{
	private List<SubjectBean> data;
	private Handler handler;
	private LayoutInflater inflater;
	private Context context;
	private Dialog mDialog;
	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure. recycleBitmap
	 * frees any bitmaps that remain.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private PullGridView photoGrid;
	private int imageHeight;

	public SubjectAdapter(List<SubjectBean> data,Handler handler,Context context,PullGridView photoGrid){
		this.photoGrid =photoGrid;
		 /**dm即为结构体，用来接收屏幕信息*/
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Tile height is 8/5 of a third of the screen width, in integer pixels. On a
		// 1080-pixel-wide screen, 1080/3 = 360 and 360*8/5 = 576.
		final int screenWidth = dm.widthPixels / 3;//默认一行3个元素
		imageHeight = screenWidth * 8 / 5;
		this.data=data;
		this.handler=handler;
		this.context=context;
		inflater=LayoutInflater.from(this.context);
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}
	
	public void setData(List<SubjectBean> data){
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so callers index data to get the
		// entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView != null) {
			mHolder =(ViewHolder) convertView.getTag();
		}else {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recommend_item, null);
			mHolder.downcount = (TextView) convertView.findViewById(R.id.downcount);
			mHolder.recommendPic = (ImageView) convertView.findViewById(R.id.recommendPic);
			mHolder.text_status = (TextView) convertView.findViewById(R.id.text_status);
			mHolder.fl_all = (LinearLayout) convertView.findViewById(R.id.fl_all);
			mHolder.btn_show = (LinearLayout) convertView.findViewById(R.id.btn_show);
			// Only newly inflated rows decode img_box and scale it to 100x140 px as the image
			// background. Recycled rows keep theirs.
			Bitmap bcg=BitmapFactory.decodeResource(context.getResources(), R.drawable.img_box);
			Bitmap pxbcg=Bitmap.createScaledBitmap(bcg,100,140, false);
			mHolder.recommendPic.setBackgroundDrawable(new BitmapDrawable(pxbcg));
			mHolder.f1 = (FrameLayout) convertView.findViewById(R.id.f1);
			mHolder.recommendPic.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight));
			convertView.setTag(mHolder);
		}
		if(data == null || data.size() == 0){
			
		}else{
			final SubjectBean sb=data.get(position);
			if(position<data.size()){
				if(sb.getId()==-1){
					// For id -1, the in-use label needs both status "2" and the sharedphoneclient
					// preference, which defaults to true when unset. Otherwise the other label is
					// shown with the blue button.
					SharedPreferences share = context.getSharedPreferences("superaixiubase", 0);
					if("2".equals(sb.getStatus())&&share.getBoolean("sharedphoneclient", true)){//默认初始化状态
						mHolder.text_status.setText("正在使用");
						mHolder.btn_show.setBackgroundResource(R.drawable.btn_using_selector);
					}else{
						mHolder.text_status.setText("简易版");
						mHolder.btn_show.setBackgroundResource(R.drawable.btn_blue_free_selector);
					}
					// The download text depends on the hosting Activity's simple class name, so
					// renaming that class changes which branch runs. In SubjectActivity the count
					// is read from the item at index 3, when the list has one.
					if(context.getClass().getSimpleName().equals("SubjectActivity")){//主题列表
						mHolder.downcount.setText(data.size()<=3||data.get(3)==null?"下载:32758次":"下载:"+data.get(3).getDownloadNum()+"次");
					}else{//主题翻页
						mHolder.downcount.setText("下载:32次");
					}
					mHolder.recommendPic.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ammm));
				}else{
					// Status strings "0" to "3" pick the button background and label. Status "0"
					// shows the free label when the price is 0, otherwise the price and currency
					// unit, e.g. 6 gives "6元". Any other status leaves the recycled row's earlier
					// label and background.
					if(sb.getStatus().equals("0")){
						mHolder.btn_show.setBackgroundResource(R.drawable.btn_blue_free_selector);
						if(sb.getPrice()==0){//免费
							mHolder.text_status.setText("免费");
						}else{
							mHolder.text_status.setText(sb.getPrice()+"元");
						}
					}else if(sb.getStatus().equals("1")){
						mHolder.btn_show.setBackgroundResource(R.drawable.btn_down_selector);
						mHolder.text_status.setText("已下载");
					}else if(sb.getStatus().equals("2")){
						mHolder.btn_show.setBackgroundResource(R.drawable.btn_using_selector);
						mHolder.text_status.setText("正在使用");
					}else if(sb.getStatus().equals("3")){
						mHolder.btn_show.setBackgroundResource(R.drawable.btn_redzhuti_selector);
						mHolder.text_status.setText("删除");
					}
					mHolder.downcount.setText("下载:"+sb.getDownloadNum()+"次");
					Bitmap bitmap = null;
					try {
						// When external storage is mounted, the picture is decoded from the file
						// named after the image URL and passed to ContentData.bmpIsNullDel.
						// Otherwise it comes from the shared cache, whose soft reference may
						// already be cleared and return null.
						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							String fileName = ContentData.getFileName(sb.getImageUrl());
							bitmap = BitmapFactory.decodeFile(fileName);
							ContentData.bmpIsNullDel(bitmap, fileName);
						} else if(ContentData.superIndexImageCache!=null&&ContentData.superIndexImageCache.size()>0&&ContentData.superIndexImageCache.containsKey(sb.getImageUrl())){
							bitmap = ContentData.superIndexImageCache.get(sb.getImageUrl()).get();
						}
						if(bitmap != null){
							// Scales to 130x150 dp, converted to pixels by ContentData. If loading
							// throws, the exception is logged and the tile uses whatever bitmap
							// was obtained, or no_photo if there is none.
							bitmap = Bitmap.createScaledBitmap(bitmap, ContentData.Dp_To_XP(context, 130), ContentData.Dp_To_XP(context, 150),true);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if(bitmap != null){
						mHolder.recommendPic.setImageBitmap(bitmap);
					}else{
						mHolder.recommendPic.setImageResource(R.drawable.no_photo);
					}
				}
			}
			// The listener is replaced on every bind and reads data again at click time. The range
			// check covers a list that has shrunk since the row was bound.
			mHolder.fl_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i(">>>>>>>>>>>>>>>>>>>>>>>>>", "count:"+position);
					if(data != null && position >= 0 && position <= data.size()-1){
						final SubjectBean sb = data.get(position);
						// Taps on the id -1 entry do nothing.
						if(sb.getId() != -1){
							if(!sb.getStatus().equals("3")){
								String subin = context.getClass().getSimpleName();
								Intent it=new Intent(context,SubjectDetailActivity.class);
								Log.e("jw", "status="+sb.getStatus());
								it.putExtra("subjectId", sb.getThemeId());
								it.putExtra("typeId", String.valueOf(sb.getTypeId()));
								if(subin.equals("SubjectPageSubject")){
									context.startActivity(it);
								}else{
									context.startActivity(it);
								}
							}else{
								// The dialog is kept in mDialog so the confirm listener, created
								// before the dialog exists, can dismiss it.
								mDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, 
										"信息提示",
										"确定删除吗？",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (mDialog != null)
													mDialog.dismiss();
												// The bean is looked up again by position on
												// confirmation. The zip and the info file are both
												// named by theme id, and the toast and message 222
												// follow only if the database row was deleted.
												final SubjectBean sb = data.get(position);
												//删除相关文件
												FileUtils.deleteFileByName(ContentData.BASE_SUBJECT_ZIP+sb.getThemeId()+".zip");
												FileUtils.deleteFileByName(ContentData.BASE_SUBJECT_INFO + sb.getThemeId());
												theme_DBService themeService = new theme_DBService(context);
												if(themeService.deleteThemeById(sb.getThemeId())){
													Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
													Message msg = new Message();
													msg.what = 222;
													handler.sendMessage(msg);
												}
											}
										},"取消","确定");
							}
						}
					}
				}
			});
		}
		return convertView;
	}
	
	private static class ViewHolder{
		TextView downcount,text_status,jiaobiao;
		ImageView recommendPic;
		LinearLayout btn_show,fl_all;
		FrameLayout f1;
	}
	
	/**
	 * Recycles each bitmap still referenced in imageCache, then empties the map. Errors are
	 * logged, not thrown.
	 */
	public void recycleBitmap() {
		try {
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
}
