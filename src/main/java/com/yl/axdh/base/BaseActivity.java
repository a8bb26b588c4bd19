/*
 * Base activity that fixes the setup order: subclasses fill in four steps, and initAll runs them
 * in sequence.
 */
package com.yl.axdh.base;

import android.app.Activity;

/**
 * 普通界面的基类。子类在setContentView之后调用initAll。
 */
public abstract class BaseActivity extends Activity {

	public abstract void initView();

	public abstract void initData();

	public abstract void initViewData();

	public abstract void initEvent();

	/**
	 * 依次执行：查找控件、加载数据、填充控件、设置监听
	 */
	public void initAll() {
		initView();
		initData();
		initViewData();
		initEvent();
	}
}
