package com.yl.axdh.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：数据放在公开的list里（ThemeBaseActivity.destroyBitmaps会清空它），子类只写getView。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	public List<T> list;
	protected Context context;

	public CommonAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
