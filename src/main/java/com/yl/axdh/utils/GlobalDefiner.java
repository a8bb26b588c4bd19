/*
 * Holds app-wide constants and mutable static state shared across screens.
 */
package com.yl.axdh.utils;

import com.yl.axdh.bean.SignatureShowBean;

import java.util.List;

public class GlobalDefiner {

	//==============数字定义==========
	private final static int MSG_BASE = 4096;
	/**
	 * Dialog message codes are offsets from MSG_BASE, giving 4097, 4098 and 4099.
	 */
	public final static int MSG_DIALOG_OK = MSG_BASE+1;
	public final static int MSG_DIALOG_CANCEL = MSG_BASE+2;
	public final static int MSG_DIALOG_DISMISS = MSG_BASE+3;

	//==============参数定义==========
	public static int ScreenWidth = 0;//屏幕宽度
	public static int ScreenHeight = 0;//屏幕高度
	/**
	 * These start at 0, and this class never assigns them.
	 */
	public static int VERSION_SDK_INT = 0;//SDK版本
	public static final String ShareKey = "ishow3";
	public static final String ShareKeyOne = "ishowBaidu";
	public static int UserTotalScores = 0;//当前用户总积分

	/**
	 * These static lists start as null, so readers must check for null before use.
	 */
	public static List<MapBean> RotateDataList = null;//轮播数据
	public static List<MapBean> RecommendDataList = null;//推荐数据
	public static List<MapBean> NewDataList = null;//最新数据
	public static List<MapBean> HotDataList = null;//最热数据

	public static List<MapBean> UserDataList = null;
	public static List<SignatureShowBean> ImageDetailRecomBeanList = null;
	public static List<SignatureShowBean> MyImageDetailRecomBeanList = null;
}
