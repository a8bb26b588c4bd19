/*
 * Base for adapters whose rows sit in a public list field.
 */
package com.yl.axdh.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：数据放在公开的list里（ThemeBaseActivity.destroyBitmaps会清空它）。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	public List<T> list;
}
