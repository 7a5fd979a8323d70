/*
 * Advert-detail response that pairs the StatusBack fields with an AdvertContext payload.
 */
package com.up.uparking.bll.user.bean;

import com.up.common.base.StatusBack;

/**
 * 广告详情返回
 */
public class AdvertCallBack extends StatusBack {

    private AdvertContext context;

    public AdvertContext getContext() {
        return context;
    }

    public void setContext(AdvertContext context) {
        this.context = context;
    }
}
