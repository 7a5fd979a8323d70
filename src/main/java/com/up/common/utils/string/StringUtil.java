/*
 * Static string checks plus one rounding helper; each check returns false for null instead of
 * throwing.
 */
package com.up.common.utils.string;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    /**
     * 中国大陆手机号: 1 开头, 第二位 3-9, 共 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");

    /**
     * 字符串是否为空(null、"" 或只有空白)
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 字符串是否全为数字
     */
    public static boolean isNumeric(String str) {
        // matches() must cover the whole string and the pattern needs at least one digit, so ""
        // and "12a" both fail.
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 是否为手机号码
     */
    public static boolean isMobilePhoneNumber(String str) {
        // The input is trimmed, so surrounding spaces are accepted. matches() must cover the whole
        // trimmed text, so twelve digits fail.
        return str != null && MOBILE.matcher(str.trim()).matches();
    }

    /**
     * 经纬度保留 decimals 位小数(四舍五入)
     */
    public static double getLocation(double value, int decimals) {
        // BigDecimal.valueOf starts from the double's shortest decimal text. Half-up rounding of
        // 104.0655 to 3 decimals therefore gives 104.066, with no binary rounding error.
        return BigDecimal.valueOf(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
