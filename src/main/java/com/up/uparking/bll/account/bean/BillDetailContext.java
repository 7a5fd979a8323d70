/*
 * Holds bill details as ten flat slots, where keyN is paired with valueN by number. Jackson fills
 * the fields through the setters, and any slot absent from the JSON stays null. A BillItem has the
 * same key/value shape as one slot. Unlike BillInfoContext, this class is not Serializable, so it
 * cannot be put into an Intent as a Serializable extra.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 账单详情: 最多 10 组 key/value, key 为空的组不显示
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillDetailContext {

    /**
     * Labels for slots 1 to 10. Nothing ties a key to its value, so a key can arrive with a null
     * value or a value with a null key.
     */
    private String key1;
    private String key2;
    private String key3;
    private String key4;
    private String key5;
    private String key6;
    private String key7;
    private String key8;
    private String key9;
    private String key10;
    /**
     * Values for slots 1 to 10, matched to the key with the same number.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;

    /**
     * The getter and setter names decide the JSON property names key1 to key10 and value1 to
     * value10. Renaming a method changes the expected JSON name unless an annotation keeps it.
     */
    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public String getKey4() {
        return key4;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    public String getKey5() {
        return key5;
    }

    public void setKey5(String key5) {
        this.key5 = key5;
    }

    public String getKey6() {
        return key6;
    }

    public void setKey6(String key6) {
        this.key6 = key6;
    }

    public String getKey7() {
        return key7;
    }

    public void setKey7(String key7) {
        this.key7 = key7;
    }

    public String getKey8() {
        return key8;
    }

    public void setKey8(String key8) {
        this.key8 = key8;
    }

    public String getKey9() {
        return key9;
    }

    public void setKey9(String key9) {
        this.key9 = key9;
    }

    /**
     * Slot 10 is the last. A key11 in the JSON is dropped silently because of ignoreUnknown.
     */
    public String getKey10() {
        return key10;
    }

    public void setKey10(String key10) {
        this.key10 = key10;
    }

    /**
     * Value getters mirror the key getters by number, so code walking slots 1 to 10 must read both
     * with the same index.
     */
    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public String getValue7() {
        return value7;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public String getValue8() {
        return value8;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }

    public String getValue9() {
        return value9;
    }

    public void setValue9(String value9) {
        this.value9 = value9;
    }

    public String getValue10() {
        return value10;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }
}
