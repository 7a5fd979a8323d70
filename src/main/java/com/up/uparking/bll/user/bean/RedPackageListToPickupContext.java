/*
 * Jackson fills this wrapper's single list from the response; if the field is missing from the
 * JSON the list stays null rather than empty.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 待领取红包列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPackageListToPickupContext {

    private List<RedPackageListToPickup> list; // 红包列表

    public List<RedPackageListToPickup> getList() {
        return list;
    }

    public void setList(List<RedPackageListToPickup> list) {
        this.list = list;
    }
}
