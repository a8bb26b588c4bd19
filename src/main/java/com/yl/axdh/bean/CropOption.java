/*
 * Holds one crop app choice: its label, its icon and the Intent that launches it.
 */
package com.yl.axdh.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 可选的裁剪应用：名称、图标和指向它的 Intent
 */
public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
