/*
 * Classifies a typed or dialled number as a landline area code, a mobile carrier prefix or
 * unknown, and returns the matching text. doCompare does all the work and leaves its outcome in
 * static fields. The no-argument isCarr and isAttr just read those fields back, and the
 * one-argument helpers run doCompare and then return one of them. The lookup tables come from
 * Carrieroperator and Attribution and are fetched once, on the first doCompare.
 */
package com.yl.axdh.utils;

import java.util.Map;

/**
 * 比较输入的内容来判断是运营商，还是归属地
 *
 */
public class Compare {

    private static Carrieroperator carr = Carrieroperator.getInstance();
    private static Attribution attr = Attribution.getInstance();
    private static Map<String, String> carrMap = null;
    private static Map<String, String> attrMap = null;
    /**
     * These hold the outcome of the most recent doCompare. Every call resets all four before
     * matching, so they describe only the last input.
     */
    public static boolean isCarr = false;
    public static boolean isAttr = false;
    public static String strCarr = "";
    public static String strAttr = "";

    /**
     * cs must not be null, because trim is called on it directly. Every path returns either a
     * table value or 未知.
     */
    public static String doCompare(String cs) {
        isCarr = false;
        isAttr = false;
        strCarr = "";
        strAttr = "";
        String s = cs.trim();
        if (carrMap == null) {
            carrMap = carr.getMap();
        }
        if (attrMap == null) {
            attrMap = attr.getMap();
        }
        //1----------------未知
        if (s.length() < 3) {
            // 未知
            isCarr = false;
            isAttr = false;
            // Fewer than three characters cannot hold a three-digit key, so for example "13" gives
            // 未知 without any lookup.
            return "未知";
        }
        //2----------------固定电话
        if (s.length() >= 3) {
            // Input starting with 0 is looked up as an area code in attrMap, and every branch
            // inside returns.
            if (s.startsWith("0")) {
                //2.1----------------首先查找区号
                if (s.length() == 3) {
                    // 当输入内容只有前三位
                    String temp = s.substring(0, 3);
                    if (attrMap.containsKey(temp)) {
                        isCarr = false;
                        isAttr = true;
                        strAttr = temp;
                        return attrMap.get(temp);
                    } else {
                        // 未知
                        isCarr = false;
                        isAttr = false;
                        strAttr = "";
                        return "未知";
                    }
                } else if (s.length() > 3) {
                    // 当输入内容大于三位，前三位查不到时再按前四位查找
                    String temp = s.substring(0, 3);
                    // The three-character key takes priority, and the first four characters are
                    // tried only when it is missing. For example, with input "0xxx…", a hit on
                    // "0xx" returns at once even if "0xxx" is also a key.
                    if (!attrMap.containsKey(temp)) {
                        temp = s.substring(0, 4);
                        if (attrMap.containsKey(temp)) {
                            isCarr = false;
                            isAttr = true;
                            strAttr = temp;
                            return attrMap.get(temp);
                        } else {
                            // 未知
                            isCarr = false;
                            isAttr = false;
                            strAttr = "";
                            return "未知";
                        }
                    } else {
                        // Always true here, because this branch is reached only when the
                        // three-character key was found.
                        if (attrMap.containsKey(temp)) {
                            isCarr = false;
                            isAttr = true;
                            strAttr = temp;
                            return attrMap.get(temp);
                        }
                    }
                }
            }
            //3----------------移动电话
            if (s.startsWith("1")) {
                //3.1----------------------根据号段查找运营商
                String temp = s.substring(0, 3);
                // The first three digits select the carrier. This path sets isCarr but leaves
                // strCarr and strAttr empty.
                if (carrMap.containsKey(temp)) {
                    isCarr = true;
                    isAttr = false;
                    return carrMap.get(temp);
                } else {
                    // 未知
                    isCarr = false;
                    isAttr = false;
                    return "未知";
                }
            }
            // Reached only for input starting with neither 0 nor 1. A 13-character input beginning
            // with "86" sets isCarr but still returns 未知.
            if (s.startsWith("86")) {
                if (s.length() == 13) {
                    isCarr = true;
                    isAttr = false;
                    return "未知";
                } else {
                    // 未知
                    isCarr = false;
                    isAttr = false;
                    return "未知";
                }
            }

        }
        // 未知
        return "未知";
    }

    /**
     * 获取isCarr的值
     *
     * @return
     */
    public static boolean isCarr() {
        return isCarr;
    }

    /**
     * 获取isAttr的值
     *
     * @return
     */
    public static boolean isAttr() {
        return isAttr;
    }

    public static boolean isCarr(String str) {
        doCompare(str);
        return isCarr;
    }

    public static boolean isAttr(String str) {
        doCompare(str);
        return isAttr;
    }

    /**
     * Returns the area-code key that matched, three or four characters long, or an empty string
     * for any other input.
     */
    public static String getAttr(String str) {
        doCompare(str);
        return strAttr;
    }
}
