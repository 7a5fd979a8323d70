/*
 * One name/value row of a bill detail: a plain holder with no JSON or serialization annotations.
 */
package com.up.uparking.bll.account.bean;

/**
 * 账单详情的一行: 名称和值
 */
public class BillItem {

    private String key; // 名称
    private String value; // 值

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
