/*
 * Wraps SM4 encryption from SM4Utils with two fixed setups. ECB mode with one key serves data
 * exchanged with the front end, and CBC mode with a separate key and IV serves passwords.
 */
package com.garvarel.imp.base.common.util;

import icu.xuyijie.sm4utils.util.SM4Utils;

public class CryptoUtil {

    /**
     * encryptData and decryptFrontData share this key, so text encrypted by one is decrypted by
     * the other.
     */
    private static final String FRONT_KEY = "PLACEHOLDER_KEY1";
    private static final String PASSWORD_KEY = "PLACEHOLDER_KEY2";
    private static final String PASSWORD_IV = "PLACEHOLDER_IV_1";

    public static String encryptData(String content) {
        return SM4Utils.encryptData_ECB(content, FRONT_KEY);
    }

    public static String decryptFrontData(String content) {
        return SM4Utils.decryptData_ECB(content, FRONT_KEY);
    }

    public static String encryptPassword(String password) {
        return SM4Utils.encryptData_CBC(password, PASSWORD_KEY, PASSWORD_IV);
    }

    public static String decryptPassword(String encryptedPassword) {
        return SM4Utils.decryptData_CBC(encryptedPassword, PASSWORD_KEY, PASSWORD_IV);
    }


    /**
     * Prints a password ciphertext, then an ECB encrypt-then-decrypt round trip of the same text
     * that prints the input back.
     */
    public static void main(String[] args) {
        String text = "123";
        String encryptData1 = encryptPassword(text);
        System.out.println("加密后：" + encryptData1);

        String encryptData = SM4Utils.encryptData_ECB(text, FRONT_KEY);
        System.out.println("加密后：" + encryptData);
        String decryptData_ECB = SM4Utils.decryptData_ECB(encryptData, FRONT_KEY);
        System.out.println("解密后：" + decryptData_ECB);

    }
}
