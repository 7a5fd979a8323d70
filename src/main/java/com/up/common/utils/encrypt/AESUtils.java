package com.up.common.utils.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密工具类
 */
public class AESUtils {

    /**
     * 加密模式
     */
    public enum AESMode {
        ECB_PKCS5("AES/ECB/PKCS5Padding");

        private final String transformation;

        AESMode(String transformation) {
            this.transformation = transformation;
        }
    }

    private final SecretKeySpec keySpec;
    private final AESMode mode;

    private AESUtils(byte[] key, AESMode mode) {
        this.keySpec = new SecretKeySpec(key, "AES");
        this.mode = mode;
    }

    /**
     * @param key  密钥, 16/24/32 字节
     * @param mode 加密模式
     */
    public static AESUtils getInstance(byte[] key, AESMode mode) {
        return new AESUtils(key, mode);
    }

    /**
     * 加密字符串, 返回密文的标准 Base64 编码(不换行)
     *
     * @param text    明文
     * @param charset 明文的字符集, 如 "UTF-8"
     */
    public String encryptStringToBase64(String text, String charset) {
        try {
            Cipher cipher = Cipher.getInstance(mode.transformation);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal(text.getBytes(charset));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES加密失败", e);
        }
    }
}
