/*
 * Static string helpers: blank and null checks, joining arrays, stripping whitespace, mapping
 * Chinese punctuation to ASCII and parsing loose boolean flags.
 */
package com.garvarel.imp.base.common.util;

/**
 * 字符串工具
 */
public class StrKit {

	/** 中文标点与英文标点的对照 */
	private static final String CH_SIGNS = "（）【】｛｝，。；：？！“”‘’《》、　";
	/**
	 * Same length as CH_SIGNS: each Chinese mark maps to the ASCII character at the same index,
	 * e.g. both curly double quotes become a straight quote and the ideographic space becomes a
	 * plain space.
	 */
	private static final String EN_SIGNS = "()[]{},.;:?!\"\"''<>, ";

	/**
	 * 字符串为 null 或去掉空白后长度为 0
	 */
	public static boolean isBlank(String str) {
		// trim strips only characters up to U+0020, so a string holding only an ideographic space
		// U+3000 is not blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean notBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 所有参数都不为空白时返回 true
	 */
	public static boolean notBlank(String... strings) {
		// A null array gives false, while an empty argument list skips the loop and returns true.
		if (strings == null) {
			return false;
		}
		for (String str : strings) {
			if (isBlank(str)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 所有参数都不为 null 时返回 true
	 */
	public static boolean notNull(Object... paras) {
		// Same rule as notBlank: no arguments returns true.
		if (paras == null) {
			return false;
		}
		for (Object obj : paras) {
			if (obj == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 用逗号连接
	 */
	public static String join(Object[] array) {
		return join(array, ",");
	}

	public static String join(Object[] array, String separator) {
		if (array == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// Null elements become empty text, so [a, null, b] gives "a,,b".
			sb.append(array[i] == null ? "" : array[i]);
		}
		return sb.toString();
	}

	/**
	 * 去掉所有空白字符（含全角空格）
	 */
	public static String replaceAllBlank(String str) {
		if (str == null) {
			return null;
		}
		// \s does not cover the ideographic space U+3000 or the non-breaking space U+00A0, so both
		// are listed explicitly.
		return str.replaceAll("[\\s\\u3000\\u00a0]+", "");
	}

	/**
	 * 中文标点替换为对应的英文标点，如（）替换为()
	 */
	public static String replaceChSign(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray()) {
			int idx = CH_SIGNS.indexOf(c);
			// Characters not found in CH_SIGNS pass through unchanged.
			sb.append(idx >= 0 ? EN_SIGNS.charAt(idx) : c);
		}
		return sb.toString();
	}

	/**
	 * "true"、"1"、"y"、"yes"、"on"（不区分大小写）为 true，其余为 false
	 */
	public static boolean toBoolean(String str) {
		if (isBlank(str)) {
			return false;
		}
		// The value is trimmed and lower-cased first, so " YES " counts as true.
		String s = str.trim().toLowerCase();
		return "true".equals(s) || "1".equals(s) || "y".equals(s) || "yes".equals(s) || "on".equals(s);
	}
}
