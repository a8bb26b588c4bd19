/*
 * Maps each table constant to its SQL table name, read through getKey.
 */
package com.yl.axdh.utils;

/**
 * 主题数据库(theme_DBHelper)的表名
 */
public enum TBNameInfo {
	TB_THEME("if_theme"), // 主题表
	TB_SIGN_ALL("if_sign_all"), // 签名表
	TB_MSG("if_message"); // 消息表

	private final String key;

	private TBNameInfo(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
