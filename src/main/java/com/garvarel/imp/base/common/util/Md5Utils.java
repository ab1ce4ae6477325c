/*
 * Hashes passwords and checks them. generate always makes Shiro salted, iterated digests, while
 * verify picks a scheme from the stored digest's prefix or length, so older 32- and 48-character
 * MD5 digests are still accepted.
 */
package com.garvarel.imp.base.common.util;

import org.apache.shiro.authc.credential.DefaultPasswordService;

/**
 * 密码摘要。
 * generate 生成 Shiro 的加盐多次迭代摘要（$shiro1$SHA-256$...）；
 * verify 同时识别这种摘要、旧的48位加盐摘要（md5(两次md5(密码) + 盐) 后接16位盐）
 * 与 SysUtils.md5two 生成的32位两次md5摘要（初始密码、重置密码用）。
 */
public class Md5Utils {

	private static final DefaultPasswordService PASSWORD_SERVICE = new DefaultPasswordService();
	private static final String SHIRO_PREFIX = "$shiro1$";
	private static final int HASH_LENGTH = 32;
	private static final int SALT_LENGTH = 16;

	/**
	 * 两次md5，与 SysUtils.md5two 相同
	 */
	public static String md5HexTwo(String password) {
		return SysUtils.md5two(password);
	}

	/**
	 * 生成加盐、多次迭代的密码摘要
	 */
	public static String generate(String password) {
		// DefaultPasswordService adds a random salt, so two calls on the same password give
		// different strings; compare them only through verify.
		return PASSWORD_SERVICE.encryptPassword(password);
	}

	/**
	 * 校验明文密码与摘要是否一致；摘要为空或格式不对时返回 false
	 */
	public static boolean verify(String password, String digest) {
		if (password == null || digest == null) {
			return false;
		}
		if (digest.startsWith(SHIRO_PREFIX)) {
			return PASSWORD_SERVICE.passwordsMatch(password, digest);
		}
		// Hex comparisons ignore case, so stored upper-case digests still match.
		if (digest.length() == HASH_LENGTH) {
			return md5HexTwo(password).equalsIgnoreCase(digest);
		}
		// Example: a 48-character digest splits into characters 0-31 as the hash and 32-47 as the
		// salt, and that hash must equal MD5(md5two(password) + salt).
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
