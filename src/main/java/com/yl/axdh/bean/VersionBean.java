/*
 * Carries where to download a new app package and the file name to save it under;
 * ResolveVersionResult supplies a default name when the reply gives none.
 */
package com.yl.axdh.bean;

/**
 * 新版本信息：下载地址与安装包文件名
 */
public class VersionBean {

	private String fileURL;
	private String fileName;

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
