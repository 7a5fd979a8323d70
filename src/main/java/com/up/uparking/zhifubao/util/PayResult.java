/*
 * Parses the string returned by PayTask.pay into resultStatus, result and memo by scanning
 * "key={value}" segments from left to right. findEnd decides where each value stops, so a value
 * may itself hold "}" or ";". Unknown keys are read and dropped. Null or empty input leaves all
 * three fields null.
 */
package com.up.uparking.zhifubao.util;

/**
 * 支付宝支付结果: 解析 PayTask.pay 返回的字符串
 * "resultStatus={9000};memo={...};result={...}"。
 * resultStatus 为 "9000" 表示支付成功, "8000" 表示结果确认中, 其它为失败。
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus; // 结果码
    private String result;       // 支付结果的内容
    private String memo;         // 说明

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        int pos = 0;
        int len = rawResult.length();
        while (pos < len) {
            // For "resultStatus={9000};memo={}", eq is 12 and start is 14. findEnd returns 18, the
            // "}" followed by ";memo={", so the value is "9000" and pos becomes 20. The next pass
            // reads "memo" with an empty value, and pos 28 then ends the loop.
            int eq = rawResult.indexOf("={", pos);
            if (eq < 0) {
                break;
            }
            String key = rawResult.substring(pos, eq).trim();
            int start = eq + 2;
            int end = findEnd(rawResult, start);
            String value = rawResult.substring(start, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
            // 跳过 "}" 和 ";"
            pos = end + 2;
        }
    }

    /**
     * 值以 "}" 结束, 其后是字符串结尾或 ";下一个键={"。值内部可以含有 "}" 或 ";"。
     */
    private static int findEnd(String s, int start) {
        int len = s.length();
        for (int i = start; i < len; i++) {
            if (s.charAt(i) != '}') {
                continue;
            }
            if (i == len - 1) {
                return i;
            }
            if (s.charAt(i + 1) == ';') {
                for (String k : KEYS) {
                    if (s.startsWith(k + "={", i + 2)) {
                        return i;
                    }
                }
            }
        }
        // With no separator found, the last "}" at or after start closes the value. If there is
        // none, the value runs to the end of the string.
        int last = s.lastIndexOf('}');
        return last >= start ? last : len;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
