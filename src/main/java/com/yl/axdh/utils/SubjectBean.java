/*
 * Holds one theme as listed by the server and kept in the local table, with a getter and a setter
 * per field and no logic. IntentUtils.toSubjectBean fills it from a server row: text fields
 * through str, numbers through num, a parsed creation date, and status set to "0".
 */
package com.yl.axdh.utils;

import java.util.Date;

/**
 * One theme ("subject"): a row of table if_theme plus imageUrl and typeName from the server list.
 * id -1 marks the built-in simple theme.
 */
public class SubjectBean {

	/**
	 * Stays 0 for beans built by IntentUtils.toSubjectBean, which never sets it.
	 */
	private int id; // 本地表_id，-1 为内置简易版主题
	private String themeId; // 主题id
	private String themeName; // 主题名称
	private String size; // 大小
	/**
	 * num turns a missing or non-numeric price into 0, so such a theme reads as free.
	 */
	private int price; // 价格，0 为免费
	private String useBeforePic; // 使用前图片
	private String useBehindPic; // 使用后图片
	/**
	 * Never null when built by toSubjectBean, which falls back to the current time.
	 */
	private Date dateCreated; // 创建时间
	/**
	 * Parsed with num like price, so bad input gives 0.
	 */
	private int typeId; // 类型id
	private String typeName; // 类型名称
	private String supplier; // 提供者
	private String address; // 下载地址
	/**
	 * Kept as a string and always started at "0" by toSubjectBean, so comparisons must use string
	 * equality.
	 */
	private String status; // 状态 0:未下载 1:已下载 2:正在使用 3:删除模式
	/**
	 * Parsed with num, so a missing count reads as 0.
	 */
	private int downloadNum; // 下载次数
	private String fileName; // 文件名
	private String packageName; // 插件类名
	private String description; // 描述
	private String full; // 是否全屏 1/空:全屏
	private String parameters; // 参数
	private String isDianBo; // 是否点播
	/**
	 * toSubjectBean copies useBeforePic here, so the list and the before-use preview show the same
	 * picture unless it is changed later.
	 */
	private String imageUrl; // 列表图片地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getUseBeforePic() {
		return useBeforePic;
	}

	public void setUseBeforePic(String useBeforePic) {
		this.useBeforePic = useBeforePic;
	}

	public String getUseBehindPic() {
		return useBehindPic;
	}

	public void setUseBehindPic(String useBehindPic) {
		this.useBehindPic = useBehindPic;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFull() {
		return full;
	}

	public void setFull(String full) {
		this.full = full;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getIsDianBo() {
		return isDianBo;
	}

	public void setIsDianBo(String isDianBo) {
		this.isDianBo = isDianBo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
