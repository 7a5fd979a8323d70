/*
 * Count of red packets waiting to be claimed.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 待领取红包数量
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HasRedPackageContext {

    /**
     * 0 both when none wait and when the reply omits count.
     */
    private int count; // 数量

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
