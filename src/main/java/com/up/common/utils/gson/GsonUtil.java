package com.up.common.utils.gson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.up.common.utils.logger.Logger;

/**
 * JSON 转对象工具类(使用 Jackson 解析)
 */
public class GsonUtil {

    private static final String TAG = "GsonUtil";

    /**
     * 服务器返回的字段可能多于 bean 中定义的字段, 未知字段忽略。
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 将 json 字符串解析为 cls 类型的对象
     *
     * @param json json 字符串
     * @param cls  目标类型
     * @return 解析得到的对象, json 为空或解析失败时返回 null
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return mapper.readValue(json, cls);
        } catch (Exception e) {
            Logger.e(TAG, "json解析失败: " + e.getMessage());
            return null;
        }
    }
}
