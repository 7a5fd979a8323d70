/*
 * Jackson-bound bean for one red packet that can still be picked up; the class annotation makes
 * Jackson skip any JSON field it does not declare, and every value, the publish time included, is
 * stored as the string received without parsing.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 一个待领取红包
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPackageListToPickup {

    private String oid; // 红包 id
    private String title; // 标题
    private String desp; // 说明
    private String publishDttmStr; // 发布时间

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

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

    public String getPublishDttmStr() {
        return publishDttmStr;
    }

    public void setPublishDttmStr(String publishDttmStr) {
        this.publishDttmStr = publishDttmStr;
    }
}
