/*
 * Launch advertisement payload holding one image location.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 启动广告页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertContext {

    /**
     * Null when the reply omits picpath.
     */
    private String picpath; // 广告图片地址

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
}
