/*
 * Makes the app's outgoing HTTP calls: text GETs through Apache HttpClient, image GETs through
 * HttpURLConnection, and two form POST variants that catch their exceptions and return TIME_OUT or
 * CONN_ERROR in place of a body. initParmas builds the body for postHttpString, and
 * readInputStream drains the response streams of both the bitmap path and postHttpString. Every
 * method is static and opens its own client or connection, so no state is shared between calls.
 * isNetWorkAvailable and findSubjectHasDown are separate checks, one on connectivity and one on a
 * downloaded jar on disk.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class theme_HttpConnect {
	private static final int HTTP_STATE_OK = 200;
	private static final int BUFFER_SIZE = 4096;
	/**
	 * Used by the one- and two-argument getHttpString overloads.
	 */
	private static final int DEFAULT_TIMEOUT = 15 * 1000;// 毫秒
	/**
	 * Also used for both timeouts in myPost.
	 */
	private static final int DEFAULT_BITMAP_TIMEOUT = 10 * 1000;// 毫秒
	//服务器 返回数据的编码 格式
	public static final String ENCODING = "UTF-8";
	
	//没有网络
	public static final String NONET = "-1";
	//连接超时
	public static final String TIME_OUT = "1";
	/**
	 * The POST methods return these codes as plain strings in place of a body, so a server body of
	 * exactly "0" or "1" looks the same to callers as a failure.
	 */
	public static final String CONN_ERROR = "0";
	
	
	
	/**
	 * 
	 *判断是否有网络
	 * true 有网络
	 * false 无网络
	 * @param context
	 * @return
	 */
	public static boolean isNetWorkAvailable(Context context) {
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取网络连接信息
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, which is why it is checked
		// before isConnected.
		if (networkinfo != null && networkinfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	
	
	
	/**
	 * 返回的是服务器返回的原始字符串
	 * 
	 * @param url
	 * @param headerlist
	 * @param timeout
	 * @return
	 * @throws Exception
	 */
	public static String getHttpString(String url, List<Header> headerlist,
			int timeout) throws Exception {

		Log.d("test", url);
		HttpClient httpclient = new DefaultHttpClient();
		// A timeout of zero or less keeps the client defaults; a positive value limits both
		// connecting and waiting for data.
		if (timeout > 0) {
			httpclient.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
			httpclient.getParams().setIntParameter(
					CoreConnectionPNames.SO_TIMEOUT, timeout);
		}
		// These headers become client defaults and are sent with the GET.
		if (headerlist != null)
			httpclient.getParams().setParameter(ClientPNames.DEFAULT_HEADERS,
					headerlist);

		HttpGet httpget = new HttpGet(url);
		HttpResponse response = httpclient.execute(httpget);
		int statuscode = response.getStatusLine().getStatusCode();
		// A non-200 status becomes an Exception whose message is the code, e.g. "404", which
		// callers can read through getMessage.
		if (statuscode != HTTP_STATE_OK) {
			httpclient.getConnectionManager().shutdown();
			throw new Exception(String.valueOf(statuscode));
		}

		// Uses the charset from Content-Type, or UTF-8 (ENCODING) when none is given.
		String s =  EntityUtils.toString(response.getEntity(), ENCODING);
		// Shutdown comes only after the entity has been fully read into s, because the entity
		// stream depends on the live connection.
		httpclient.getConnectionManager().shutdown();
		Log.d("test", s);
		return s;
		
	}

	public static String getHttpString(String url, int timeout)
			throws Exception {
		return getHttpString(url, null, timeout);
	}

	public static String getHttpString(String url) throws Exception {
		return getHttpString(url, null, DEFAULT_TIMEOUT);
	}

	/**
	 * GET一张图片，非200时抛出异常（消息为状态码）
	 */
	public static Bitmap getHttpBitmap(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(DEFAULT_BITMAP_TIMEOUT);
		conn.setReadTimeout(DEFAULT_BITMAP_TIMEOUT);
		try {
			// getResponseCode sends the request; a non-200 code is thrown with the code as its
			// message, and the finally block still disconnects.
			if (conn.getResponseCode() != HTTP_STATE_OK) {
				throw new Exception(String.valueOf(conn.getResponseCode()));
			}
			byte[] data = readInputStream(conn.getInputStream());
			// decodeByteArray returns null for bytes it cannot decode, so a 200 response can still
			// give a null Bitmap.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Values are URL-encoded as UTF-8. Pair order follows the map's iteration. A null or empty map
	 * gives "".
	 */
	public static String initParmas(Map<String, String> parmas) throws UnsupportedEncodingException {

		String parma = "";

		if (parmas != null && parmas.size() > 0) {

			// Keys are not encoded, and String.valueOf turns a null value into the text "null".
			for (String key : parmas.keySet()) {
				String value = parmas.get(key);
				parma += "&" + key + "=" + URLEncoder.encode(String.valueOf(value), ENCODING);
			}
		}

		// Strips the leading separator: {a=1, b=x y} builds "&a=1&b=x+y" and becomes "a=1&b=x+y";
		// an empty string stays empty.
		parma = parma.replaceFirst("&", "");

		return parma;
	}

	public static byte[] readInputStream(InputStream inStream) throws Exception {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// The caller's stream is closed here, once read returns -1.
		inStream.close();
		return outStream.toByteArray();
	}

	
	public static String postHttpString(String url,Map<String, String> parmas){
		
		String result = "";
		
		HttpURLConnection conn=null;
		InputStream inStream =null;
		
		try {

			String param = initParmas(parmas);
			Log.e("result", "----ulr----"+url+"?"+param);
			
			
			
			conn = (HttpURLConnection) new URL(url).openConnection();
			
			conn.setDoOutput(true);//允许写输出
			
			conn.setConnectTimeout(150000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			
			// The values are percent-encoded ASCII, but the keys are converted with the platform
			// default charset.
			byte[] bypes = param.getBytes();
			
			long startTime = System.currentTimeMillis();
			
			// Writing the body opens the connection; the first getResponseCode below completes the
			// request, and later calls return the same cached code.
			conn.getOutputStream().write(bypes);//输入参数
			
			Log.e("result", " conn.getResponseCode() 0 = ");
			Log.e("result", " conn.getResponseCode() 1 = "+conn.getResponseCode());
			Log.e("result", " conn.getResponseCode() 2= ");
		
			
			// Only a 200 response fills result; any other status leaves it as "", not as an error
			// code.
			if(conn.getResponseCode() == HTTP_STATE_OK){
				
				long endTime = System.currentTimeMillis();
				
				Log.e("result", "----ulr----"+url+"?"+param+"--time is:"+(endTime - startTime)+"---ok---");
				
				inStream = conn.getInputStream();
				byte[] data = readInputStream(inStream);
				// new String decodes with the platform default charset, not ENCODING.
				result = new String(data);
			}else{
				long endTime = System.currentTimeMillis();
				Log.e("result", "----ulr----"+url+"?"+param+"--time is:"+(endTime - startTime)+"--shibai---");
				Log.e("result", " conn.getResponseCode()  = "+conn.getResponseCode());
			}
			
			
		} catch ( SocketTimeoutException e) {
			// This catch sits before the general Exception catch so that connect or read timeouts
			// map to TIME_OUT and every other failure maps to CONN_ERROR.
			result = TIME_OUT;
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
			result = CONN_ERROR;
			Log.e("result", "catch  Exception  "+e); 
		}finally{
			try {  
                // Both are null-checked because an exception can occur before either one is
                // assigned.
                if (conn != null) {  
                    conn.disconnect();    
                }  
                if (inStream != null) {  
                    inStream.close();  
                }  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
		}
		
		Log.e("result", "----result----"+result);
		return result;
	}
	

	/**
	 *			发送响应连接			
	 * @param url
	 * @param map
	 * @return
	 */
	public static String MyPost(String url,Map<String, String> map) {
		
		// Alias with the same contract as postHttpString, including the "" , TIME_OUT and
		// CONN_ERROR results.
		return postHttpString(url, map);
	}

	
	public static boolean findSubjectHasDown(String subjectId,
			theme_DBService dbservice){
		boolean flag = false;

		// With no local record for subjectId the result is false, even if a jar for it exists on
		// disk.
		SubjectBean sb=dbservice.findTBTheme(subjectId);
		
		if(sb!=null){
			// The path uses the stored themeId, not the argument; themeId "12" gives
			// BASE_SUBJECT_INFO + "12/abc1.jar".
			String jarPath= ContentData.BASE_SUBJECT_INFO+
					sb.getThemeId()+"/abc1.jar";
			File f = new File(jarPath);
			if (f.exists()) {
				flag = true;
			}
		}
		return flag;
	}


	public static String myPost(String url,Map<String,String> map){
		
		String result = "";
		
		
		try{
			
			// Used only for the log line: {a=1, b=2} logs as "?a=1, b=2".
			String msg=map.toString();
			msg="?"+msg.replace("{", "").replace("}", "");
			msg=msg.trim();
			Log.e("new_xmf", "url--"+url+msg);
			
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			
			if(map!=null&&map.size()>0){			
				

				for (Map.Entry<String, String> en : map.entrySet()) {
					
					// A null value throws here, and the general catch turns that into CONN_ERROR.
					params.add(new BasicNameValuePair(en.getKey().toString(), en.getValue().toString()));
		
				}
			}
			
			// The pairs are sent as a UTF-8 url-encoded form body; an empty map posts an empty
			// body.
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(params, "utf-8");
			httpPost.setEntity(p_entity);
			
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_BITMAP_TIMEOUT);
			client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, DEFAULT_BITMAP_TIMEOUT);
		
			HttpResponse response = client.execute(httpPost);
			Log.e("new_xmf", "response--"+response.getStatusLine().getStatusCode());
			// A non-200 status leaves result as "".
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				
				result = EntityUtils.toString(response.getEntity(), ENCODING);
			}
			client.getConnectionManager().shutdown();
		
		}catch(ConnectTimeoutException ex){
			ex.printStackTrace();
			// ConnectTimeoutException covers only failing to connect; a read timeout on SO_TIMEOUT
			// falls to the general catch and returns CONN_ERROR, unlike in postHttpString.
			result = TIME_OUT;
			
		}catch(Exception ex){
			ex.printStackTrace();
			result = CONN_ERROR;
			
		}
		
		Log.e("new_xmf", "reuslt--"+result);
		return result;	
	}
	
}
