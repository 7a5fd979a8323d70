/*
 * Valet staff who grabbed an order.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 抢单的协停员列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrabOrderListContext {

    /**
     * Null when absent; check before showing the list.
     */
    private List<GrabUserInfo> list; // 协停员列表

    public List<GrabUserInfo> getList() {
        return list;
    }

    public void setList(List<GrabUserInfo> list) {
        this.list = list;
    }
}
