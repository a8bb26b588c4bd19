/*
 * Shows a list of comments, each row with the commenter's ID, the text and an avatar, plus a reply
 * button that pops a toast with the commenter's ID. The avatar is read from a local file when
 * external storage is mounted, otherwise from the shared superIndexImageCache, and a placeholder
 * is shown when neither yields a bitmap. Rows reuse their views through a view holder kept in the
 * view's tag.
 */
package com.yl.axdh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.axdh.R;
import com.yl.axdh.bean.WyplComments;
import com.yl.axdh.utils.ContentData;

import java.util.List;

public class WangYou_PingLun_Adapter extends BaseAdapter {
	private List<WyplComments> data;
	/**
	 * Both fields are overwritten on each getView call and hold only the row bound last.
	 */
	private WyplComments ibean;
	private Bitmap bitmap;
	private Context context;

	public WangYou_PingLun_Adapter(Context context, List<WyplComments> data) {
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		// data must be non-null, although getView checks for null.
		return data.size();
	}

	public void setData(List<WyplComments> data) {
		this.data = data;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class viewHolder {
		ImageView wy_user_img;
		TextView wy_huifu_btn;
		TextView wy_user_id;
		TextView wy_contect;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			viewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.wangyou_list_adapter, null);
				holder = new viewHolder();
				holder.wy_user_img = (ImageView) convertView.findViewById(R.id.wy_user_img);
				holder.wy_huifu_btn = (TextView) convertView.findViewById(R.id.wy_huifu_btn);
				holder.wy_user_id = (TextView) convertView.findViewById(R.id.wy_user_id);
				holder.wy_contect = (TextView) convertView.findViewById(R.id.wy_contect);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			if (data != null && data.size() > 0) {
				ibean = data.get(position);
				if (ibean != null) {
					holder.wy_user_id.setText(ibean.getUserId());// ID
					holder.wy_contect.setText(ibean.getContent());// 内容
					try {
						// Reset so a row whose avatar is missing does not show the bitmap decoded
						// for an earlier row.
						bitmap = null;
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							String fileName = ContentData.getSmallFileName(ibean
									.getUserImg());
							bitmap = BitmapFactory.decodeFile(fileName);
							ContentData.bmpIsNullDel(bitmap, fileName);
						} else {
							// Looked up by the small-image URL of the avatar; the stored reference
							// may already be cleared, which leaves bitmap null.
							if (ContentData.superIndexImageCache != null
									&& ContentData.superIndexImageCache.size() > 0) {
								if (ContentData.superIndexImageCache
										.containsKey(ContentData
												.getSmallUrl(ibean.getUserImg())))
									bitmap = ContentData.superIndexImageCache
											.get(
													ContentData
															.getSmallUrl(ibean
																	.getUserImg()))
											.get();
							}
						}
						// 判断是否下载成功
						if (bitmap != null) {
							holder.wy_user_img.setImageBitmap(bitmap);
						} else {
							holder.wy_user_img.setImageResource(R.drawable.no_photo);
						}
						// Captured per row so each click reports its own commenter, not whatever
						// ibean holds when the click happens.
						final WyplComments rowBean = ibean;
						holder.wy_huifu_btn
								.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(context,
										"品论人ID:"+rowBean.getUserId(),
										Toast.LENGTH_SHORT).show();
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, and the row is returned with whatever was already bound.
			e.printStackTrace();
		}
		return convertView;
	}

}
