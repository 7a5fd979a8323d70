/*
 * Helpers for reading backend JSON safely and measuring text width. getArray turns a JSON array
 * string into a String array. The getJson* readers each try one typed read from a JSONObject and
 * fall back to the supplied default on any exception. getStringWidth measures the pixel width of
 * text at a given font size.
 */
package com.up.common.utils.gson;

import android.graphics.Paint;

import com.up.common.utils.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    // 解析后台返回的字符数组
    public static String[] getArray(String json) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        JSONArray arry;
        String[] c = null;
        try {
            arry = new JSONArray(json);

            int len = arry.length();
            c = new String[len];
            for (int i = 0; i < len; i++) {
                c[i] = arry.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Uses a fresh Paint sized to fontsize and truncates the measured width toward zero, so a
     * width of 12.7 returns 12.
     */
    public static int getStringWidth(float fontsize, String txt) {
        Paint p = new Paint();
        p.setTextSize(fontsize);
        return (int) p.measureText(txt);
    }

    /**
     * Any exception, including a missing key or a null jo, yields defStirng instead of
     * propagating.
     */
    public static String getJsonString(JSONObject jo, String key, String defStirng){
        try {
            return jo.getString(key);
        }catch (Exception e){
            return defStirng;
        }
    }

    public static int getJsonInt(JSONObject jo, String key, int defInt){
        try {
            return jo.getInt(key);
        }catch (Exception e){
            return defInt;
        }
    }

    public static double getJsonDouble(JSONObject jo, String key, double defDouble){
        try {
            return jo.getDouble(key);
        }catch (Exception e){
            return defDouble;
        }
    }

    /**
     * The value is read as a double and narrowed to float.
     */
    public static float getJsonFloat(JSONObject jo, String key, float defFloat){
        try {
            return (float)jo.getDouble(key);
        }catch (Exception e){
            return defFloat;
        }
    }

    /**
     * The value is read as a double and then truncated, so 3.9 returns 3.
     */
    public static long getJsonLong(JSONObject jo, String key, long defLong){
        try {
            return (long)jo.getDouble(key);
        }catch (Exception e){
            return defLong;
        }
    }
}
