/*
 * Holds a lazily created shared instance whose map links fixed-line area codes, written with their
 * leading 0, to city names. Because every key is a constant, repeated getMap calls overwrite equal
 * entries and the map stays the same size.
 */
package com.yl.axdh.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 归属地（固话区号）
 *
 */
public class Attribution {
	
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static Attribution a = null;
	
	
	public static Attribution getInstance() {
		if(a == null){
			a = new Attribution();
		}
		return a;
	}
	
	/**
	 * Keys are three-digit codes for the largest cities, such as 010 and 021, and four-digit codes
	 * elsewhere, such as 0755. A lookup must include the 0, so 755 finds nothing.
	 */
	private Map<String, String> attribution = new HashMap<String, String>();
	/**
	 * Fills the map on every call and returns the live map.
	 */
	public Map<String, String> getMap(){
		init();
		return attribution;
	}
	/**
	 * 按区号归类，区号含开头的0
	 */
	private void init(){
		
		//直辖市
		attribution.put("010", "北京");
		attribution.put("021", "上海");
		attribution.put("022", "天津");
		attribution.put("023", "重庆");
		//华北、东北
		attribution.put("0311", "石家庄");
		attribution.put("0351", "太原");
		attribution.put("0471", "呼和浩特");
		attribution.put("024", "沈阳");
		attribution.put("0411", "大连");
		attribution.put("0431", "长春");
		attribution.put("0451", "哈尔滨");
		//华东
		attribution.put("025", "南京");
		attribution.put("0512", "苏州");
		attribution.put("0510", "无锡");
		attribution.put("0571", "杭州");
		attribution.put("0574", "宁波");
		attribution.put("0551", "合肥");
		attribution.put("0591", "福州");
		attribution.put("0592", "厦门");
		attribution.put("0791", "南昌");
		attribution.put("0531", "济南");
		attribution.put("0532", "青岛");
		//华中、华南
		attribution.put("0371", "郑州");
		attribution.put("027", "武汉");
		attribution.put("0731", "长沙");
		// 020 has three digits and 0755 has four, so matching a number's prefix against this map
		// needs both lengths tried.
		attribution.put("020", "广州");
		attribution.put("0755", "深圳");
		attribution.put("0756", "珠海");
		attribution.put("0769", "东莞");
		attribution.put("0757", "佛山");
		attribution.put("0771", "南宁");
		attribution.put("0898", "海口");
		//西南、西北
		attribution.put("028", "成都");
		attribution.put("0851", "贵阳");
		attribution.put("0871", "昆明");
		attribution.put("0891", "拉萨");
		attribution.put("029", "西安");
		attribution.put("0931", "兰州");
		attribution.put("0971", "西宁");
		attribution.put("0951", "银川");
		attribution.put("0991", "乌鲁木齐");
	}
	
	
}
