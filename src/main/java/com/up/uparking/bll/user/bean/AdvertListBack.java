/*
 * Advert-list response: StatusBack fields plus an AdvertListContext whose list holds AdvertInfo
 * entries; unknown JSON properties are skipped.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 广告列表返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertListBack extends StatusBack {

    private AdvertListContext context;

    public AdvertListContext getContext() {
        return context;
    }

    public void setContext(AdvertListContext context) {
        this.context = context;
    }
}
