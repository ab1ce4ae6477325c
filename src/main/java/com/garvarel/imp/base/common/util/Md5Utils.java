package com.garvarel.imp.base.common.util;

import java.security.SecureRandom;

/**
 * 密码摘要。
 * generate 生成加盐摘要：md5(两次md5(密码) + 盐) 的32位十六进制串后接16位十六进制盐，共48位；
 * verify 同时识别加盐摘要与 SysUtils.md5two 生成的32位两次md5摘要（初始密码、重置密码用）。
 */
public class Md5Utils {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int HASH_LENGTH = 32;
	private static final int SALT_LENGTH = 16;

	/**
	 * 两次md5，与 SysUtils.md5two 相同
	 */
	public static String md5HexTwo(String password) {
		return SysUtils.md5two(password);
	}

	/**
	 * 生成加盐的密码摘要（48位）
	 */
	public static String generate(String password) {
		StringBuilder salt = new StringBuilder(SALT_LENGTH);
		for (int i = 0; i < SALT_LENGTH; i++) {
			salt.append(Character.forDigit(RANDOM.nextInt(16), 16));
		}
		return saltedHash(password, salt.toString()) + salt;
	}

	/**
	 * 校验明文密码与摘要是否一致；摘要为空或格式不对时返回 false
	 */
	public static boolean verify(String password, String digest) {
		if (password == null || digest == null) {
			return false;
		}
		if (digest.length() == HASH_LENGTH) {
			return md5HexTwo(password).equalsIgnoreCase(digest);
		}
		if (digest.length() == HASH_LENGTH + SALT_LENGTH) {
			String salt = digest.substring(HASH_LENGTH);
			return saltedHash(password, salt).equalsIgnoreCase(digest.substring(0, HASH_LENGTH));
		}
		return false;
	}

	private static String saltedHash(String password, String salt) {
		return SysUtils.MD5(md5HexTwo(password) + salt);
	}
}
