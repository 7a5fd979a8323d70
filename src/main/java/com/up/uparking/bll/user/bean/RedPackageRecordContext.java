/*
 * Wrapper Jackson fills with the picked-up records; a response without the list field leaves it
 * null, so callers see null, not an empty list.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 已领取红包记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPackageRecordContext {

    private List<RedPackageRecord> list; // 记录列表

    public List<RedPackageRecord> getList() {
        return list;
    }

    public void setList(List<RedPackageRecord> list) {
        this.list = list;
    }
}
