/*
 * Converts between delimited strings and lists. A list is joined into one string, and a
 * comma-separated string is split into a list of strings, longs or doubles. The parsing methods
 * return a new empty ArrayList for any input that StrKit.isBlank accepts.
 */
package com.garvarel.imp.sys.util;

import com.garvarel.imp.base.common.util.StrKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * list工具类，提供list转换字符串功能
 */
public class ListUtils {

	/**
	 * 列表转字符串
	 * 
	 * @param list
	 *            列表
	 * @param separator
	 *            连接符
	 */
	public static String listToString(List list, char separator) {
		if (list == null || list.size() == 0) {
			return "";
		}
		// Joins using each element's toString, so [1, 2, 3] with ',' gives "1,2,3".
		return StringUtils.join(list.toArray(), separator);
	}

	/**
	 * 字符串转list
	 * 
	 * @param str
	 *            待转换字符串
	 * @return List
	 */
	public static List stringToList(String str) {
		if (StrKit.isBlank(str)) {
			return new ArrayList();
		}
		// Arrays.asList gives a fixed-size list, so add or remove on the result throws, unlike the
		// list returned for blank input.
		return Arrays.asList(str.split(","));
	}

	public static List<Long> stringToListWithLong(String str) {
		if (StrKit.isBlank(str)) {
			return new ArrayList<Long>();
		}
		List<Long> longList = new ArrayList<Long>();
		String[] strArr = str.split(",");
		for (String s : strArr) {
			// Empty pieces are skipped, so "1,,2" gives [1, 2]. A piece with spaces such as " 2"
			// makes Long.valueOf throw NumberFormatException.
			if (StringUtils.isNotEmpty(s)) {
				longList.add(Long.valueOf(s));
			}
		}
		return longList;
	}

	public static List<Double> stringToListWithDouble(String str) {
		if (StrKit.isBlank(str)) {
			return new ArrayList<Double>();
		}
		List<Double> doubleList = new ArrayList<Double>();
		String[] strArr = str.split(",");
		for (String s : strArr) {
			if (StringUtils.isNotEmpty(s)) {
				// Double.valueOf ignores surrounding whitespace, so " 2.5" still parses here.
				doubleList.add(Double.valueOf(s));
			}
		}
		return doubleList;
	}

	public static void main(String[] args) {
		String str = "13800000001,13800000002,13800000001,13800000003,82000001  82000002,13800000004,82000003,13800000005";
		List<String> extmoblieslist = ListUtils.stringToList(str);
		for(String s:extmoblieslist){
			System.out.println(s);
		}
	}
}
