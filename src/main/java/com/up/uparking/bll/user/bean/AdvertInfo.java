/*
 * Jackson-bound record for one advert: an identifier and URL, plus a type and a status that are
 * each given both as an int code and as a display string. AdvertListContext holds these in its
 * list, and plain getters and setters let Jackson fill each field by name.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 广告详情信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertInfo {

    private String advertOid;
    /**
     * Numeric type code; advertTypeStr carries the matching text as sent, and the two are set
     * independently, so nothing here keeps them consistent.
     */
    private int advertType;
    private String advertTypeStr;
    private String advertUrl;

    /**
     * Numeric status code, paired with advertStatusStr in the same way as the type fields; either
     * reads 0 or null when its key is absent.
     */
    private int advertStatus;
    private String advertStatusStr;

    public String getAdvertOid() {
        return advertOid;
    }

    public void setAdvertOid(String advertOid) {
        this.advertOid = advertOid;
    }

    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }

    public String getAdvertTypeStr() {
        return advertTypeStr;
    }

    public void setAdvertTypeStr(String advertTypeStr) {
        this.advertTypeStr = advertTypeStr;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public int getAdvertStatus() {
        return advertStatus;
    }

    public void setAdvertStatus(int advertStatus) {
        this.advertStatus = advertStatus;
    }

    public String getAdvertStatusStr() {
        return advertStatusStr;
    }

    public void setAdvertStatusStr(String advertStatusStr) {
        this.advertStatusStr = advertStatusStr;
    }
}
