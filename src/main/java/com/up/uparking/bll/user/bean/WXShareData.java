/*
 * Share payload with a type code, title, brief, image address and page address; it is Serializable
 * with a fixed serialVersionUID so it can travel as an Intent extra, and it has no Jackson
 * annotation.
 */
package com.up.uparking.bll.user.bean;

import java.io.Serializable;

/**
 * 微信分享内容(放进 Intent 传给分享页面,所以可序列化)
 */
public class WXShareData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until set, which matches neither listed share kind.
     */
    private int type; // 1 邀请好友 2 好友砍价
    private String title; // 标题
    private String brief; // 描述
    private String img; // 图片地址
    private String urlPath; // 网页地址

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
