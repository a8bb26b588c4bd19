/*
 * Serves a fixed table from three-digit mobile number prefixes to one of three carrier names,
 * which Compare uses to name the carrier of a number. getInstance hands out one shared instance,
 * and getMap refills and returns that instance's map, so every caller works on the same table.
 */
package com.yl.axdh.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营商
 *
 */
public class Carrieroperator {
	
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	public static Carrieroperator c = null;
	
	
	public static Carrieroperator getInstance() {
		if(c == null){
			c = new Carrieroperator();
		}
		return c;
	}
	
	private Map<String, String> carrieroperator = new HashMap<String, String>();
	public Map<String, String> getMap(){
		// Refills the map on every call. Each put writes the same key with the same value, so the
		// table stays at 36 entries, and any caller change to one of those keys is overwritten.
		init();
		return carrieroperator;
	}
	/**
	 * 按号段归类
	 */
	private void init(){
		
		//中国电信
		carrieroperator.put("133", "中国电信");
		carrieroperator.put("153", "中国电信");
		carrieroperator.put("180", "中国电信");
		carrieroperator.put("181", "中国电信");
		carrieroperator.put("189", "中国电信");
		carrieroperator.put("177", "中国电信");
		carrieroperator.put("149", "中国电信");
		//移动
		carrieroperator.put("134", "中国移动");
		carrieroperator.put("135", "中国移动");
		carrieroperator.put("136", "中国移动");
		carrieroperator.put("137", "中国移动");
		carrieroperator.put("138", "中国移动");
		carrieroperator.put("139", "中国移动");
		carrieroperator.put("147", "中国移动");
		carrieroperator.put("150", "中国移动");
		carrieroperator.put("151", "中国移动");
		carrieroperator.put("152", "中国移动");
		carrieroperator.put("157", "中国移动");
		carrieroperator.put("158", "中国移动");
		carrieroperator.put("159", "中国移动");
		carrieroperator.put("178", "中国移动");
		carrieroperator.put("182", "中国移动");
		carrieroperator.put("183", "中国移动");
		carrieroperator.put("184", "中国移动");
		carrieroperator.put("187", "中国移动");
		carrieroperator.put("188", "中国移动");
		//联通
		carrieroperator.put("130", "中国联通");
		carrieroperator.put("131", "中国联通");
		carrieroperator.put("132", "中国联通");
		carrieroperator.put("145", "中国联通");
		carrieroperator.put("155", "中国联通");
		carrieroperator.put("156", "中国联通");
		carrieroperator.put("185", "中国联通");
		carrieroperator.put("186", "中国联通");
		carrieroperator.put("175", "中国联通");
		carrieroperator.put("176", "中国联通");
	}
	
	
}
