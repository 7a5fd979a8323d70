/*
 * One feedback entry, serializable with a fixed version id.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 一条我的反馈(放进 Intent 传给详情页面,所以可序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAdviseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A preformatted time string, not a date object, so sorting by it compares text.
     */
    private String createDttmStr; // 反馈时间
    private String content; // 反馈内容

    public String getCreateDttmStr() {
        return createDttmStr;
    }

    public void setCreateDttmStr(String createDttmStr) {
        this.createDttmStr = createDttmStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
