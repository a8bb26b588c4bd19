/*
 * Parses the data text of a version-check reply into a VersionBean.
 */
package com.yl.axdh.json;

import android.util.Log;

import com.yl.axdh.bean.VersionBean;
import com.yl.axdh.constant.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析版本更新返回的数据
 */
public class ResolveVersionResult {

	/**
	 * data: {"fileURL","fileName"}，没有fileName时用默认安装包名。数据不是JSON时返回null。
	 */
	public static VersionBean resolveVersionResult(String data) {
		try {
			JSONObject json = new JSONObject(data);
			VersionBean bean = new VersionBean();
			bean.setFileURL(json.optString("fileURL"));
			// A reply without fileName still gets Constants.FolderConstants.UPDATE_TEMP_FILE_NAME
			// as its file name; a missing fileURL becomes an empty string.
			bean.setFileName(json.optString("fileName", Constants.FolderConstants.UPDATE_TEMP_FILE_NAME));
			return bean;
		} catch (JSONException e) {
			Log.e("ResolveVersionResult", "版本数据格式错误：" + data, e);
			return null;
		}
	}
}
