package com.up.common.utils.encrypt;

import java.security.MessageDigest;

/**
 * MD5 加密工具类
 */
public class Md5Util {

    /**
     * 两次 MD5 加密(密码用)
     *
     * @param text 明文
     * @param key  密钥
     * @return 32 位小写十六进制
     */
    public static String encryptTwice(String text, String key) {
        // md5(md5(text) + key), both as lower-case hex of the UTF-8 bytes
        return md5Hex(md5Hex(text) + key);
    }

    private static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("MD5加密失败", e);
        }
    }
}
