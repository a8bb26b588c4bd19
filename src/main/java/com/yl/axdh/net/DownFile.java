/*
 * Streams one URL to a file in the download folder on the calling thread and reports progress to
 * the handler given at construction. A successful download sends message 0 once with the total
 * size, message 1 after every buffer written, and finally 2; any error ends with 3.
 */
package com.yl.axdh.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yl.axdh.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 Constants.FolderConstants.DOWNLOAD_FOLDER。
 * handler收到：0 文件总大小，1 已下载字节数，2 下载完成（文件名），3 下载出错
 */
public class DownFile {

	private Handler handler;

	public DownFile(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 阻塞下载，须在子线程中调用
	 */
	public void doStartDown(String url, String fileName) {
		File file = new File(Constants.FolderConstants.DOWNLOAD_FOLDER, fileName);
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// A non-200 status is turned into an exception so that it goes through the same
				// cleanup path as network errors.
				throw new Exception("下载失败，状态码：" + conn.getResponseCode());
			}
			// getContentLength returns -1 when the server sends no length, so the total in message
			// 0 can be -1.
			sendMessage(0, conn.getContentLength());
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long current = 0;
			int len;
			try {
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					current += len;
					// Sent once per read. With an 8192-byte buffer, a 1048576-byte file produces
					// at least 128 progress messages.
					sendMessage(1, current);
				}
			} finally {
				out.close();
				in.close();
			}
			sendMessage(2, fileName);
		} catch (Exception e) {
			Log.e("DownFile", "下载出错：" + url, e);
			// A failed or partial download is deleted so that no half-written file is left in the
			// folder.
			file.delete();
			sendMessage(3, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendMessage(int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}
}
