/*
 * Comment reason options grouped per star level.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 评价理由数据: 每个星级一组
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentDataContext {

    /**
     * Null when absent; the class does not check that there is one entry per star level.
     */
    private List<CommentData> list; // 各星级的评价理由

    public List<CommentData> getList() {
        return list;
    }

    public void setList(List<CommentData> list) {
        this.list = list;
    }
}
