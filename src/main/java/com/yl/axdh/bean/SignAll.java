/*
 * Holds one signature record that combines company fields and user fields, with tb_iscom marking
 * which kind it is, plus display-window fields and an ad line. The no-arg constructor leaves tb_id
 * at 0 and every reference field null, for filling through setters. The full constructor sets the
 * sixteen tb_ fields other than the two time fields. All accessors are plain get and set, with no
 * checks or conversion.
 */
package com.yl.axdh.bean;

import java.util.Date;

public class SignAll {

	/**
	 * As a primitive int, an unset id reads as 0 rather than null, so this field alone cannot tell
	 * an unset id from a real id of 0.
	 */
	private int tb_id; // 签名id
	/**
	 * tb_createtime is a Date while tb_time is a String; nothing here converts between them, so
	 * each must be set on its own.
	 */
	private Date tb_createtime; // 修改时间
	private String tb_time; // 创建时间

	private String tb_phone; // 创建签名手机号
	/**
	 * Kept as a String, so a check must compare text, for example "1".equals(getTb_iscom()), and a
	 * null value matches neither 1 nor 0.
	 */
	private String tb_iscom; // 是否企业信息 1 ：是企业信息 0：不是企业信息

	private String tb_comid; // 公司id
	private String tb_comname; // 公司名称
	private String tb_comsignimage; // 公司签名图片
	private String tb_comsignimage_url; // 点击链接
	private String tb_comsigntext; // 公司签名 地址
	private String tb_comlogo; // 公司logo
	private String tb_comlogo_url; // 点击链接
	private String tb_comdep; // 部门
	private String tb_comocc; // 职位

	private String tb_usersigntext; // 用户签名
	private String tb_usersignimage; // 用户签名图片
	private String tb_usersignimage_url; // 点击链接
	private String tb_username; // 名字
	
	
	
	/**
	 * The window fields are raw strings with no format or order check, so nothing here stops
	 * endtime from being earlier than begintime.
	 */
	private String begintime;//开始时间
	private String endtime;//结束时间
	private String weeklimite;//周限制
	public String getGuanggao() {
		return guanggao;
	}

	public void setGuanggao(String guanggao) {
		this.guanggao = guanggao;
	}

	private String guanggao;//广告语

	public String getWeeklimite() {
		return weeklimite;
	}

	public void setWeeklimite(String weeklimite) {
		this.weeklimite = weeklimite;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getTb_time() {
		return tb_time;
	}

	public void setTb_time(String tb_time) {
		this.tb_time = tb_time;
	}

	public Date getTb_createtime() {
		return tb_createtime;
	}

	public void setTb_createtime(Date tb_createtime) {
		this.tb_createtime = tb_createtime;
	}

	public int getTb_id() {
		return tb_id;
	}

	public void setTb_id(int tb_id) {
		this.tb_id = tb_id;
	}

	public String getTb_phone() {
		return tb_phone;
	}

	public void setTb_phone(String tb_phone) {
		this.tb_phone = tb_phone;
	}

	public String getTb_iscom() {
		return tb_iscom;
	}

	public void setTb_iscom(String tb_iscom) {
		this.tb_iscom = tb_iscom;
	}

	public String getTb_comid() {
		return tb_comid;
	}

	public void setTb_comid(String tb_comid) {
		this.tb_comid = tb_comid;
	}

	public String getTb_comname() {
		return tb_comname;
	}

	public void setTb_comname(String tb_comname) {
		this.tb_comname = tb_comname;
	}

	public String getTb_comsignimage() {
		return tb_comsignimage;
	}

	public void setTb_comsignimage(String tb_comsignimage) {
		this.tb_comsignimage = tb_comsignimage;
	}

	public String getTb_comsignimage_url() {
		return tb_comsignimage_url;
	}

	public void setTb_comsignimage_url(String tb_comsignimage_url) {
		this.tb_comsignimage_url = tb_comsignimage_url;
	}

	public String getTb_comsigntext() {
		return tb_comsigntext;
	}

	public void setTb_comsigntext(String tb_comsigntext) {
		this.tb_comsigntext = tb_comsigntext;
	}

	public String getTb_comlogo() {
		return tb_comlogo;
	}

	public void setTb_comlogo(String tb_comlogo) {
		this.tb_comlogo = tb_comlogo;
	}

	public String getTb_comlogo_url() {
		return tb_comlogo_url;
	}

	public void setTb_comlogo_url(String tb_comlogo_url) {
		this.tb_comlogo_url = tb_comlogo_url;
	}

	public String getTb_comdep() {
		return tb_comdep;
	}

	public void setTb_comdep(String tb_comdep) {
		this.tb_comdep = tb_comdep;
	}

	public String getTb_comocc() {
		return tb_comocc;
	}

	public void setTb_comocc(String tb_comocc) {
		this.tb_comocc = tb_comocc;
	}

	public String getTb_usersigntext() {
		return tb_usersigntext;
	}

	public void setTb_usersigntext(String tb_usersigntext) {
		this.tb_usersigntext = tb_usersigntext;
	}

	public String getTb_usersignimage() {
		return tb_usersignimage;
	}

	public void setTb_usersignimage(String tb_usersignimage) {
		this.tb_usersignimage = tb_usersignimage;
	}

	public String getTb_usersignimage_url() {
		return tb_usersignimage_url;
	}

	public void setTb_usersignimage_url(String tb_usersignimage_url) {
		this.tb_usersignimage_url = tb_usersignimage_url;
	}

	public String getTb_username() {
		return tb_username;
	}

	public void setTb_username(String tb_username) {
		this.tb_username = tb_username;
	}

	/**
	 * Leaves tb_createtime, tb_time, begintime, endtime, weeklimite and guanggao null; set them
	 * afterwards if they are needed.
	 */
	public SignAll(int tb_id, String tb_phone, String tb_iscom,
			String tb_comid, String tb_comname, String tb_comsignimage,
			String tb_comsignimage_url, String tb_comsigntext,
			String tb_comlogo, String tb_comlogo_url, String tb_comdep,
			String tb_comocc, String tb_usersigntext,
			String tb_usersignimage, String tb_usersignimage_url,
			String tb_username) {
		super();
		this.tb_id = tb_id;
		this.tb_phone = tb_phone;
		this.tb_iscom = tb_iscom;
		this.tb_comid = tb_comid;
		this.tb_comname = tb_comname;
		this.tb_comsignimage = tb_comsignimage;
		this.tb_comsignimage_url = tb_comsignimage_url;
		this.tb_comsigntext = tb_comsigntext;
		this.tb_comlogo = tb_comlogo;
		this.tb_comlogo_url = tb_comlogo_url;
		this.tb_comdep = tb_comdep;
		this.tb_comocc = tb_comocc;
		this.tb_usersigntext = tb_usersigntext;
		this.tb_usersignimage = tb_usersignimage;
		this.tb_usersignimage_url = tb_usersignimage_url;
		this.tb_username = tb_username;
	}

	/**
	 * Used when a record is filled through setters; until then tb_id is 0.
	 */
	public SignAll() {
		super();
	}

}
