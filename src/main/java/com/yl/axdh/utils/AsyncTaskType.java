/*
 * Holds the integer codes that name request types and result kinds, each an offset from one shared
 * base.
 */
package com.yl.axdh.utils;

public class AsyncTaskType {
	/**
	 * 0x0100 is 256, so SUCCESS is 257 and GET_UC_LIST is 272.
	 */
	private static final int Base = 0x0100;
	public static final int SUCCESS = Base+1;//成功
	public static final int ABORT   = Base+2;//异常
	public static final int FAILUER = Base+3;//失败
	/**
	 * Compile-time constants, so AsyncTaskExecutor can use them as case labels; two types in that
	 * switch sharing a value would fail to compile. Values are not in declaration order, e.g.
	 * QUERY_FRIENDS_DYNAMIC (+53) comes before GET_A_FRIEND_PIC_SIGN (+50).
	 */
	public static final int GET_UC_LIST = Base + 16;
	public static final int GET_PIC_SIGN_LIST=Base+17;
	public static final int GET_ONE_PIC_SIGN=Base+18;
	public static final int GET_TEXT_SIGN_LIST=Base+33;
	public static final int QUERY_TEXT_SIGN_BY_ID=Base+34;
	public static final int GET_ONE_IMAGE = Base+35;
	public static final int QUERY_FRIENDS_BY_PHONE = Base+49;
	public static final int QUERY_FRIENDS_DYNAMIC = Base+53;
	public static final int GET_A_FRIEND_PIC_SIGN = Base+50;
	public static final int INVITE_FRIEND_BY_PHONE = Base+51;
	public static final int INSERT_CONTENT = Base+54;
	public static final int QUERY_USER_TASK_LIST = Base+64;
	public static final int GET_USER_TASK_REWARD = Base+65;
	public static final int QUERY_ROTATE_LIST = Base+80;
	public static final int QUERY_RECOMMEND_LIST = Base+81;
	public static final int QUERY_SUBJECT_LIST = Base+84;
	public static final int COLLECTION_IMAGE_ID= Base+89;
	public static final int EXCHANGE_GIFT_BY_ID=Base+113;
	public static final int SET_PIC_SIGN=Base+128;
	public static final int SET_TEXT_SIGN=Base+129;
	
}
