/*
 * Feedback history plus the support phone number, both from one reply.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 我的反馈列表和客服电话
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAdviseListContext {

    /**
     * Independent of dataList; it can be present when the list is empty.
     */
    private String telephone; // 客服电话
    /**
     * Null when the reply omits dataList.
     */
    private List<MyAdviseInfo> dataList; // 反馈列表

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public List<MyAdviseInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyAdviseInfo> dataList) {
        this.dataList = dataList;
    }
}
