/*
 * Produces a 32-character lower-case hex MD5 digest of the input after a fixed key string is
 * appended to it.
 */
package com.up.common.utils.encrypt;

import java.security.MessageDigest;

/**
 * <p>主要功能：加密工具类</p>
 */
public class EncryptUtil {

    private static String key = "this_is_a_key"; // 密钥

    /**
     * jdk md5
     *
     * @param inputText
     * @return
     */
    public static String jdkEncrypt(String inputText) {
        inputText += key; // 密钥
        String outputText = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on devices with different defaults.
            mDigest.update(inputText.getBytes());
            byte pwd[] = mDigest.digest();
            StringBuffer outStrBuf = new StringBuffer("");
            for (int i = 0; i < pwd.length; i++) {
                int p = pwd[i];
                // Bytes are signed, so negatives are shifted into 0–255 and small values padded to
                // two digits, e.g. -1 becomes "ff" and 10 becomes "0a".
                if (p < 0) {
                    p += 256;
                }
                if (p < 16) {
                    outStrBuf.append("0");
                }
                outStrBuf.append(Integer.toHexString(p));
            }
            outputText = outStrBuf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays null if MessageDigest throws.
        return outputText;
    }

}
