/*
 * Maps two theme states to the Chinese label shown for each, read through getKey.
 */
package com.yl.axdh.utils;

/**
 * 主题按钮的下载/使用状态文字
 */
public enum DownStaticEnum {
	Theme_isUseingNow("正在使用"),
	Theme_isDownHave("已下载");

	private final String key;

	private DownStaticEnum(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
