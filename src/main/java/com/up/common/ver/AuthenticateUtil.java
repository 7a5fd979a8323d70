/*
 * Turns a string into a 32-character lowercase hex MD5 digest after appending the fixed key,
 * giving VersionChecker the signature it sends with each request.
 */
package com.up.common.ver;

import java.security.MessageDigest;

public class AuthenticateUtil {
    private static String key="this_is_a_key";
    public static String jdkEncrypt(String pwd) {
        pwd+=key;
        try {
            // 得到一个信息摘要器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(pwd.getBytes());
            StringBuffer buffer = new StringBuffer("");
            // Each byte becomes exactly two hex characters: a signed byte such as -1 is shifted to
            // 255 and gives ff, and 10 gets a leading zero to give 0a.
            for (int offset = 0, c; offset < result.length; offset++) {
                c = result[offset];
                // 转成无符号值
                if (c < 0)
                    c += 256;
                if (c < 16)
                    buffer.append("0");
                // 把10进制的数转换成16进制
                buffer.append(Integer.toHexString(c));
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest cannot be computed, so callers get null instead of an
        // exception.
        return null;
    }
}
