/*
 * Parses a server reply envelope into a Result, keeping data as text so it can later go to a
 * type-specific parser.
 */
package com.yl.axdh.json;

import android.util.Log;

import com.yl.axdh.bean.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的通用结果 {"code","message","data"}
 */
public class ResolveResult {

	/**
	 * code总是字符串（缺省为""）；data为对象/数组时给出其JSON文本，为字符串时原样给出，缺省或null时为""。
	 * 返回数据不是JSON时返回null。
	 */
	public static Result resolveResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			Result res = new Result();
			res.setCode(json.optString("code"));
			res.setMessage(json.optString("message"));
			Object data = json.opt("data");
			// For example, {"code":"200","data":{"a":1}} stores data as the text {"a":1}, while
			// "data":null or no data key stores "".
			res.setData(data == null || data == JSONObject.NULL ? "" : data.toString());
			return res;
		} catch (JSONException e) {
			Log.e("ResolveResult", "返回数据格式错误：" + result, e);
			return null;
		}
	}
}
