/*
 * Static, stateless helpers that turn camel-case property names into upper-case underscore column
 * names and back, table names into class names, and SQL type names into Java type names.
 * tblToEntity builds on columnToProperty2, and the other methods stand alone.
 */
package com.garvarel.imp.gen.util;

/**
 * 数据库字段名、表名与 java 属性名、类名之间的转换
 */
public class DBPropertyUtil {

	/**
	 * 驼峰属性名转大写下划线字段名，如 recId 转 REC_ID。
	 * 带表别名时只转换最后一段（t.recId 转 t.REC_ID），已是大写下划线的名称原样返回。
	 */
	public static String underscoreName(String name) {
		if (name == null || name.isEmpty()) {
			return name;
		}
		// With no dot, lastIndexOf returns -1, so the prefix is empty and the whole name is
		// converted; an alias prefix is kept exactly as given.
		int dot = name.lastIndexOf('.');
		String prefix = name.substring(0, dot + 1);
		String column = name.substring(dot + 1);
		StringBuilder result = new StringBuilder(prefix);
		for (int i = 0; i < column.length(); i++) {
			char c = column.charAt(i);
			// A digit also ends a word, so addr2Line becomes ADDR2_LINE.
			if (i > 0 && Character.isUpperCase(c) && (Character.isLowerCase(column.charAt(i - 1)) || Character.isDigit(column.charAt(i - 1)))) {
				result.append('_');
			} else if (i > 0 && Character.isUpperCase(c) && i + 1 < column.length()
					&& Character.isLowerCase(column.charAt(i + 1)) && Character.isUpperCase(column.charAt(i - 1))) {
				// 连续大写后接小写，如 URLName 转 URL_NAME
				result.append('_');
			}
			result.append(Character.toUpperCase(c));
		}
		return result.toString();
	}

	/**
	 * 下划线字段名转驼峰属性名（首字母小写），如 REC_ID 或 rec_id 转 recId
	 */
	public static String columnToProperty2(String column) {
		if (column == null || column.isEmpty()) {
			return column;
		}
		StringBuilder result = new StringBuilder();
		boolean upper = false;
		for (char c : column.toLowerCase().toCharArray()) {
			if (c == '_') {
				// An underscore capitalizes the next letter only once something has been written,
				// so leading, doubled or trailing underscores vanish: _REC__ID_ becomes recId.
				upper = result.length() > 0;
			} else {
				result.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return result.toString();
	}

	/**
	 * 表名转实体类名（首字母大写），如 bas_emp 转 BasEmp
	 */
	public static String tblToEntity(String tableName) {
		String property = columnToProperty2(tableName);
		if (property == null || property.isEmpty()) {
			return property;
		}
		return Character.toUpperCase(property.charAt(0)) + property.substring(1);
	}

	/**
	 * 数据库类型转 java 类型名（String、Long、Integer、Double、BigDecimal、Date）
	 * @param sqlType 字段类型，如 varchar、bigint、decimal、number
	 * @param precision 数字精度
	 * @param scale 小数位数
	 */
	public static String sqlType2JavaType(String sqlType, int precision, int scale) {
		String type = sqlType == null ? "" : sqlType.toLowerCase();
		if (type.startsWith("date") || type.startsWith("time")) {
			return "Date";
		}
		if ("bigint".equals(type)) {
			return "Long";
		}
		// Names are matched whole after lowercasing, so int, tinyint, smallint, mediumint and
		// integer pass, but int unsigned does not.
		if (type.matches("(tiny|small|medium)?int|integer")) {
			return "Integer";
		}
		if ("float".equals(type) || "double".equals(type) || "real".equals(type)) {
			return "Double";
		}
		if ("decimal".equals(type) || "numeric".equals(type) || "number".equals(type)) {
			if (scale > 0) {
				return "BigDecimal";
			}
			// Without a scale, a precision of 1 to 9 gives Integer and anything else, including 0,
			// gives Long: number(5,0) is Integer and number(12,0) is Long.
			return precision > 0 && precision < 10 ? "Integer" : "Long";
		}
		return "String";
	}
}
