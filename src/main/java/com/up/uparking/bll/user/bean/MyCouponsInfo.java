/*
 * Coupon fields shared with subclasses, which inherit Serializable and the fixed version id.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 优惠券(子类 UseCouponsInfo 随 Intent 传递,所以可序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyCouponsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identifies the coupon.
     */
    private String guid; // 优惠券 id
    private String title; // 标题
    /**
     * Expiry as preformatted text, so it cannot be compared as a date without parsing.
     */
    private String endDttmStr; // 有效期
    /**
     * Named describe, which is also the JSON property name.
     */
    private String describe; // 使用限制
    /**
     * Amount as text; parse it before arithmetic, e.g. "5" to 5.
     */
    private String value; // 金额

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndDttmStr() {
        return endDttmStr;
    }

    public void setEndDttmStr(String endDttmStr) {
        this.endDttmStr = endDttmStr;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
