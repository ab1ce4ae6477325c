/*
 * String helpers whose parameters are mostly Object, so values read from a Map can be passed in
 * directly. Emptiness is judged on toString() after trimming. The number readers return 0 or null
 * when the input is not a number.
 */
package com.garvarel.imp.util;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * 字符串工具，参数多为 Object，便于直接传入 Map 中取出的值
 */
public class StringUtil {

	/**
	 * null 或去掉首尾空白后为空串
	 */
	public static boolean isEmpty(Object obj) {
		return obj == null || obj.toString().trim().isEmpty();
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean isNotBlank(String str) {
		// This delegates to isEmpty, so a string of only spaces counts as blank here too.
		return !isEmpty(str);
	}

	/**
	 * null 转为空串，其它取 toString
	 */
	public static String null2String(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 为空时返回默认值
	 */
	public static String getDefaultValue(String str, String defaultValue) {
		return isEmpty(str) ? defaultValue : str;
	}

	/**
	 * 模糊查询参数 %str%
	 */
	public static String getLikeStr(String str) {
		// A null argument becomes "%%", which in a SQL LIKE matches every non-null value.
		return "%" + null2String(str).trim() + "%";
	}

	/**
	 * 转为 sql in 条件用的 ('a','b')，单引号会转义；集合为空时返回 ('')
	 */
	public static String getStrsplit(Collection<?> list) {
		StringBuilder sb = new StringBuilder("(");
		// A null or empty collection gives ('') so the IN clause is still valid SQL.
		if (list == null || list.isEmpty()) {
			sb.append("''");
		} else {
			int i = 0;
			for (Object o : list) {
				// The counter adds a comma before each element except the first. For example, [a,
				// O'Neil] gives ('a','O''Neil').
				if (i++ > 0) {
					sb.append(",");
				}
				sb.append("'").append(null2String(o).replace("'", "''")).append("'");
			}
		}
		return sb.append(")").toString();
	}

	/**
	 * 转为 int，空值或非数字返回 0
	 */
	public static int str2Int(Object obj) {
		Long value = strToLong(obj);
		return value == null ? 0 : value.intValue();
	}

	/**
	 * 转为 Long，空值或非数字返回 null；带小数时取整数部分
	 */
	public static Long strToLong(Object obj) {
		// Any Number goes straight to longValue, so a Double of 3.9 gives 3.
		if (obj instanceof Number) {
			return ((Number) obj).longValue();
		}
		if (isEmpty(obj)) {
			return null;
		}
		try {
			// BigDecimal also accepts text such as "1e3" or "12.70". longValue drops the fraction,
			// so "12.7" gives 12.
			return new BigDecimal(obj.toString().trim()).longValue();
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
