/*
 * Uploads one local file as a multipart POST on a background thread and hands the result to the UI
 * thread. doInBackground writes the part header, streams the file in 8 KB chunks and writes the
 * closing boundary, then parses the body with ResolveResult. Every failure, whether an exception,
 * a non-200 status, a failed code or empty data, becomes a null result. onPostExecute decides
 * between the failure toast and the Handler message from that single value.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yl.axdh.bean.Result;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.json.ResolveResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以multipart/form-data上传一个文件（表单字段"file"）。
 * 成功（code为"200"）时handler收到what=7，obj为图片地址：data本身，或data对象的"url"字段；失败时提示"图片上传失败"。
 */
public class HttpMultipartPost extends AsyncTask<Void, Void, String> {

	/**
	 * The same value goes into the Content-Type header and into both delimiter lines of the body,
	 * so all three must stay in step.
	 */
	private static final String BOUNDARY = "----axdhFormBoundary7MA4YWxkTrZu0gW";
	private Context context;
	private String filePath;
	private String url;
	private Handler handler;

	public HttpMultipartPost(Context context, String filePath, String url, Handler handler) {
		this.context = context;
		this.filePath = filePath;
		this.url = url;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			// The field is always named file and typed image/jpeg, whatever the file holds; the
			// blank line ending the header must come before the raw bytes.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The leading CRLF ends the file bytes, and the trailing -- marks this delimiter as
			// the last one in the body.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is logged and treated as failure, and the body is never
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("HttpMultipartPost", "上传失败，状态码：" + conn.getResponseCode());
				return null;
			}
			Result res = ResolveResult.resolveResult(new String(theme_HttpConnect.readInputStream(conn.getInputStream()), "UTF-8"));
			if (res == null || !Constants.HttpCodeConstants.SUCCESS.equals(res.getCode()) || TextUtils.isEmpty(res.getData())) {
				return null;
			}
			return res.getData().startsWith("{") ? new JSONObject(res.getData()).optString("url", null) : res.getData();
		} catch (Exception e) {
			Log.e("HttpMultipartPost", "上传失败：" + url, e);
			return null;
		} finally {
			// Runs on every path, including the early null returns and exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Message msg = handler.obtainMessage(7, imageUrl);
		handler.sendMessage(msg);
	}
}
