/*
 * Jackson-bound bean for one red packet already picked up, holding its title, description and
 * pickup time as plain strings; unlike the pickable form it carries no id, and undeclared JSON
 * fields are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 一条已领取红包记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPackageRecord {

    private String title; // 标题
    private String desp; // 说明
    private String pickupDttmStr; // 领取时间

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getPickupDttmStr() {
        return pickupDttmStr;
    }

    public void setPickupDttmStr(String pickupDttmStr) {
        this.pickupDttmStr = pickupDttmStr;
    }
}
