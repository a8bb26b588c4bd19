/*
 * Plain holder for a server reply, filled by ResolveResult; code, message and data are all
 * strings, and data keeps raw JSON text so it can be given to a type-specific parser such as
 * ResolveLoginResult.
 */
package com.yl.axdh.bean;

/**
 * 服务器返回的通用结果：code（"200"成功）、message（提示信息）、data（数据的JSON文本）
 */
public class Result {

	private String code;
	private String message;
	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
