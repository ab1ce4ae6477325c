/*
 * Builds random keys by drawing each character uniformly from a 62-symbol alphabet of ASCII
 * letters and digits, using one shared SecureRandom.
 */
package com.garvarel.imp.base.common.util;

import java.security.SecureRandom;

/**
 * 随机密钥生成（字母和数字）
 */
public class GenerateRandomKeyUtil {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 生成指定长度的随机字符串
	 * @param length 长度
	 */
	public static String getRandomKey(int length) {
		// A length of 0 gives an empty string; a negative length makes the StringBuilder
		// constructor throw NegativeArraySizeException.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
