/*
 * Pairs a row key with its field map; IntentUtils.getMapBeans fills it with the row's id and
 * string values.
 */
package com.yl.axdh.utils;

import java.util.Map;

/**
 * 通用数据行：字段 map 和其图片在 Egg_BitmapManager 中的缓存 key
 */
public class MapBean {

	private String key;
	private Map<String, Object> map;

	public MapBean(String key, Map<String, Object> map) {
		this.key = key;
		this.map = map;
	}

	public String getKey() {
		return key;
	}

	public Map<String, Object> getMap() {
		return map;
	}
}
