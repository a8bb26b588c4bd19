/*
 * Lists crop options, each row showing an option's icon and title from its CropOption fields.
 */
package com.yl.axdh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.bean.CropOption;

import java.util.ArrayList;

/**
 * 裁剪工具选择列表：应用图标和名称
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

	public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
		// The layout id is passed to ArrayAdapter, though getView below inflates the rows itself.
		super(context, R.layout.crop_selector, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its icon and title are replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.crop_selector, null);
		}
		CropOption item = getItem(position);
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);
		return convertView;
	}
}
