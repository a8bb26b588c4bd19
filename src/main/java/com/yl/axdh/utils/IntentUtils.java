/*
 * Fetches list data over HTTP and turns it into rows. getHttpResult checks the response code and
 * passes data to getMapBeans, which turns each JSON object into a MapBean of string values keyed
 * by the object's id. toSubjectBean then maps one such row onto a SubjectBean, reading fields
 * through str and num so that missing keys become empty strings or 0.
 */
package com.yl.axdh.utils;

import com.yl.axdh.bean.Result;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.json.ResolveResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务器列表数据的获取与解析：{"code","message","data"}里的data转成MapBean行。
 */
public class IntentUtils {

	/**
	 * GET url，code为"200"时返回data的各行；其他情况抛出异常（message为服务器的提示），
	 * AsyncTaskExecutor据此回调连接失败。
	 */
	public static List<MapBean> getHttpResult(String url) throws Exception {
		Result res = ResolveResult.resolveResult(theme_HttpConnect.getHttpString(url));
		if (res == null || !Constants.HttpCodeConstants.SUCCESS.equals(res.getCode())) {
			throw new Exception(res == null ? "返回数据格式错误" : res.getMessage());
		}
		return getMapBeans(res.getData());
	}

	/**
	 * data为JSON数组时每个对象一行，为单个对象时一行，为空时没有行。每行的字段值都存为字符串，
	 * key为该行的"id"。
	 */
	public static List<MapBean> getMapBeans(String data) throws JSONException {
		List<MapBean> list = new ArrayList<MapBean>();
		if (StringUtils.isEmpty(data)) {
			return list;
		}
		// A single object is wrapped in a one-element array so both shapes go through one loop;
		// for example {"id":"5"} yields one row whose key is "5".
		JSONArray array = data.trim().startsWith("[") ? new JSONArray(data)
				: new JSONArray().put(new JSONObject(data));
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString stores every value as text, so numbers and nested objects arrive in
				// their string form.
				map.put(key, json.optString(key));
			}
			// A row without an id gets the empty string as its key.
			list.add(new MapBean(json.optString("id"), map));
		}
		return list;
	}

	/**
	 * 一行主题数据转成SubjectBean（字段名同SubjectBean）。状态一律为"0"（未下载），由调用者按本地库改写；
	 * 创建时间按"yyyy-MM-dd HH:mm:ss"解析，解析不了时取当前时间（入库必须有时间）。
	 */
	public static SubjectBean toSubjectBean(Map<String, Object> map) {
		SubjectBean sb = new SubjectBean();
		sb.setThemeId(str(map, "themeId"));
		sb.setThemeName(str(map, "themeName"));
		sb.setSize(str(map, "size"));
		sb.setPrice(num(map, "price"));
		sb.setUseBeforePic(str(map, "useBeforePic"));
		sb.setUseBehindPic(str(map, "useBehindPic"));
		// The list image address is the same as the before-use picture.
		sb.setImageUrl(str(map, "useBeforePic"));
		sb.setTypeId(num(map, "typeId"));
		sb.setTypeName(str(map, "typeName"));
		try {
			// A missing field gives "", which also throws ParseException, so an absent date gets
			// the fallback too.
			sb.setDateCreated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(map, "dateCreated")));
		} catch (ParseException e) {
			sb.setDateCreated(new Date());
		}
		sb.setSupplier(str(map, "supplier"));
		sb.setAddress(str(map, "address"));
		sb.setStatus("0");
		sb.setDownloadNum(num(map, "downloadNum"));
		sb.setFileName(str(map, "fileName"));
		sb.setPackageName(str(map, "packageName"));
		sb.setDescription(str(map, "description"));
		sb.setFull(str(map, "full"));
		sb.setParameters(str(map, "parameters"));
		sb.setIsDianBo(str(map, "isDianBo"));
		return sb;
	}

	/**
	 * Gives the text of a field, with the empty string for a missing key or a null value.
	 */
	public static String str(Map<String, Object> map, String key) {
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	/** 数字字段，空或不是数字时为0 */
	public static int num(Map<String, Object> map, String key) {
		try {
			// For example "12" gives 12, while " 12", "1.5" or "" give 0, because parseInt neither
			// trims nor accepts decimals.
			return Integer.parseInt(str(map, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
